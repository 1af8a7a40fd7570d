package com.rennero.connectplus.gst.taxpayerapp.models;

/**
 * B2CS supply type as the portal's "typ" takes it: E through an e-commerce operator, OE otherwise.
 * The constant names are the stored values.
 */
public enum DeliveryType {
    /**
     * Renaming a constant changes the stored value and the portal value.
     */
    E,
    OE
}
