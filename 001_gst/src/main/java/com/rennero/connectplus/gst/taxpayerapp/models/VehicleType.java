/*
 * Enumerates the two vehicle type values, R and ODC.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum VehicleType {

    R,

    ODC
}
