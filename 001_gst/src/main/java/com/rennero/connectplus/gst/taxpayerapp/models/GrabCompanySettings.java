/*
 * Marker annotation with no elements. It can be placed only on methods and is kept at runtime, so
 * reflection can detect it.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface GrabCompanySettings {
}
