/*
 * Two filing types, each referenced by a FilingPeriod constant.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum FilingType {
    REGULAR,
    COMPOSITE
}
