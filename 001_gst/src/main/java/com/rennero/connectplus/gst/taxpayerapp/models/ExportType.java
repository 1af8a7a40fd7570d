package com.rennero.connectplus.gst.taxpayerapp.models;

/**
 * GSTR-1 export invoice type: with payment of tax (WPAY) or without (WOPAY). Stored, parsed and
 * written to the portal JSON by constant name.
 */
public enum ExportType {
    /**
     * Renaming either constant changes the stored value and the portal JSON value.
     */
    WPAY, WOPAY
}
