/*
 * Product code and group constants, joined into one combined code.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

public class TfaConstants {
    public static final String PRODUCT_CODE = "715";
    public static final String PRODUCT_GROUP = "01.0";
    /**
     * Evaluates to "715-01.0".
     */
    public static final String FULL_PRODUCT_CODE = String.format("%s-%s", PRODUCT_CODE, PRODUCT_GROUP);
}
