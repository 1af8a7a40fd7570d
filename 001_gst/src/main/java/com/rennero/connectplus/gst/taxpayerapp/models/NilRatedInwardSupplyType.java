/*
 * Two nil-rated inward supply types, identified by their description text. find maps a description
 * back to its constant by exact, case-sensitive match and throws a RuntimeException otherwise. For
 * example, "Inter-State supplies" gives INTER_STATE_SUPPLIES, while "inter-state supplies" throws.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;
import java.util.Optional;

public enum NilRatedInwardSupplyType {

    INTER_STATE_SUPPLIES("Inter-State supplies"),
    INTRA_STATE_SUPPLIES("Intra-State supplies");

    private String description;

    public static NilRatedInwardSupplyType find(String val) {
        // Calling equals on the stored description means a null val matches nothing and reaches
        // the RuntimeException.
        Optional<NilRatedInwardSupplyType> supplyType = Arrays.stream(values()).filter(type -> type.description.equals(val)).findFirst();
        if (supplyType.isPresent()) {
            return supplyType.get();
        }
        throw new RuntimeException(String.format("Invalid Nil rated supply type %s.", val));
    }

    NilRatedInwardSupplyType(String description) {
        this.description = description;
    }

    NilRatedInwardSupplyType() {
    }

    public String getDescription() {
        return description;
    }
}
