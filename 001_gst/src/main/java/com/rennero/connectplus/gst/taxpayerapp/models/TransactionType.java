/*
 * Pairs each transaction kind with a fixed integer code: the constructor stores the code, Lombok's
 * getter exposes it as getValue, and from maps a code back to its constant.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TransactionType {
    B2B(0),
    B2CL(1),
    Export(2);

    private Integer value;

    /**
     * Maps 0, 1 and 2 to their constants, so from(1) gives B2CL; any other code, such as 3, raises
     * a RuntimeException naming it, and a null argument fails with a NullPointerException when the
     * switch unboxes it.
     */
    public static TransactionType from(Integer value) {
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

}
