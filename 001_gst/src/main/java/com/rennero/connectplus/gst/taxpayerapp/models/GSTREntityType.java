/*
 * Lists three GSTR1 entity kinds, each with a fixed lowercase code string that getCode returns.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum GSTREntityType {
    GSTR1_B2B("gstr1_b2b"),
    GSTR1_B2C("gstr1_b2c"),
    GSTR1_B2CS("gstr1_b2cs");
    
    private String code;

    GSTREntityType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
