package com.rennero.connectplus.gst.taxpayerapp.models;

public enum CreditDebitNoteType {
    EXP_WPAY,
    EXP_WOPAY,
    B2CL,
    B2B;

    private String description;

    CreditDebitNoteType(String description) {
        this.description = description;
    }

    /**
     * Every constant uses this constructor, so getDescription returns null for all of them.
     */
    CreditDebitNoteType() {
    }

    public String getDescription() {
        return description;
    }
}
