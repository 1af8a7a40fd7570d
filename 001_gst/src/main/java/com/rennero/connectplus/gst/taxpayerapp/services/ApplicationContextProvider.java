package com.rennero.connectplus.gst.taxpayerapp.services;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives objects that Spring does not create, such as constraint validators, static access to the
 * application context. Null until Spring has created this bean.
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware {
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        // Every context that creates this bean overwrites the static field, so with several
        // contexts the last one wins.
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
