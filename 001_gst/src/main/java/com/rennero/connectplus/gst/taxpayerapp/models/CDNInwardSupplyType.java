/*
 * Enumerates the two inward supply types B2BUR and IMPS.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum CDNInwardSupplyType {
    B2BUR, IMPS;
}
