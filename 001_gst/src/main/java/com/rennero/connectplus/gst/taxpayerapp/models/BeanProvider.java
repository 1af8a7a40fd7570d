/*
 * Lets implementing types fetch a Spring bean by class from the context held by
 * ApplicationContextProvider.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.services.ApplicationContextProvider;

public interface BeanProvider<T> {
    default T fetchBean(Class<T> className) {
        return ApplicationContextProvider.getApplicationContext().getBean(className);
    }
}
