/*
 * Four outward credit/debit note types declared without arguments, so each is built by the
 * no-argument constructor and its description stays null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum OutwardCreditDebitNoteType {

    EXP_WPAY, EXP_WOPAY, B2CL, B2B;

    private String description;

    OutwardCreditDebitNoteType(String description) {
        this.description = description;
    }

    OutwardCreditDebitNoteType() {
    }

    public String getDescription() {
        return description;
    }
}
