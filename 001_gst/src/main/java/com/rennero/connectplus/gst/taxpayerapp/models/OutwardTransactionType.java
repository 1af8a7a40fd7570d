/*
 * Outward transaction types B2B, B2CL and Export carry values 0, 1 and 2, and from decodes a value
 * back into its constant.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum OutwardTransactionType {

    B2B(0),
    B2CL(1),
    Export(2);

    private Integer value;

    /**
     * Values outside 0 to 2 throw a RuntimeException, and a null value throws a
     * NullPointerException when unboxed for the switch.
     */
    public static OutwardTransactionType from(Integer value) {
        switch (value) {
            case 0:
                return B2B;
            case 1:
                return B2CL;
            case 2:
                return Export;
            default:
                throw new RuntimeException(String.format("Unable to translated transaction type %d", value));
        }
    }

    public Integer getValue() {
        return value;
    }

    OutwardTransactionType(Integer value) {
        this.value = value;
    }
}
