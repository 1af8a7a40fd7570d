package com.rennero.connectplus.gst.ewaybill.domains;

public enum SupplyType {
    I,
    O
}
