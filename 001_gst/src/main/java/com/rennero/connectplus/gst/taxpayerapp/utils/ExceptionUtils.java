package com.rennero.connectplus.gst.taxpayerapp.utils;

public class ExceptionUtils {

    /**
     * The message, then the throwable's full stack trace on the following lines.
     */
    public static String toString(String message, Throwable throwable) {
        // %n is the platform line separator, so the break differs between systems.
        return String.format("%s%n%s", message,
            org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(throwable));
    }
}
