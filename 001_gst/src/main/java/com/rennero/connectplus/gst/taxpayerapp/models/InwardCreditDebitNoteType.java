/*
 * Maps inward credit/debit note types to the numeric codes 0 and 1, and from turns a code back
 * into its constant.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum InwardCreditDebitNoteType {

    REGISTERED(0),
    UN_REGISTERED(1);

    private Integer code;

    /**
     * Any code other than 0 or 1 throws a RuntimeException, and a null code throws a
     * NullPointerException when the switch unboxes it.
     */
    public static InwardCreditDebitNoteType from(Integer code) {
        switch (code) {
            case 0:
                return REGISTERED;
            case 1:
                return UN_REGISTERED;
            default:
                throw new RuntimeException(
                        String.format("Unsupported code for input credit debit note type %d", code));
        }
    }

    /**
     * True only for REGISTERED.
     */
    public boolean isRegisteredType() {
        return REGISTERED.equals(this);
    }

    InwardCreditDebitNoteType(Integer code) {
        this.code = code;
    }

    InwardCreditDebitNoteType() {
    }

    public Integer getCode() {
        return code;
    }
}
