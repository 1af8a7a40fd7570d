/*
 * Holds the tag that these utilities prefix to log and exception messages.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

public class TagUtils {
    public static final String LOG_TAG = "[TFA]";
}
