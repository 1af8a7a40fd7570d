/*
 * Inward transaction types B2B and B2B_UR carry values 0 and 1. from decodes a value, and
 * isRegisteredType is true only for B2B.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum InwardTransactionType {

    B2B(0),
    B2B_UR(1);

    private Integer value;

    /**
     * Other values throw a RuntimeException; null throws a NullPointerException on unboxing.
     */
    public static InwardTransactionType from(Integer value) {
        switch (value) {
            case 0:
                return B2B;
            case 1:
                return B2B_UR;
            default:
                throw new RuntimeException(String.format("Unable to translated transaction type %d", value));
        }
    }

    public boolean isRegisteredType() {
        return B2B.equals(this);
    }

    public Integer getValue() {
        return value;
    }

    InwardTransactionType(Integer value) {
        this.value = value;
    }
}
