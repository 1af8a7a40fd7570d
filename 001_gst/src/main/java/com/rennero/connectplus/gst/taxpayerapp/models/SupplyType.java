/*
 * Lists four kinds of nil-rated outward supply, each with a description and a short code, and
 * finds a constant by its exact description.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;

public enum SupplyType {
    INTERSTATE_SUPPLIES_TO_REGISTERED_PERSONS("Inter-State supplies to registered persons", "INTRB2B"),
    LOCAL_SUPPLIES_TO_REGISTERED_PERSONS("Intra-State supplies to registered persons", "INTRAB2B"),
    INTERSTATE_SUPPLIES_TO_UNREGISTERED_PERSONS("Inter-State supplies to unregistered persons", "INTRB2C"),
    LOCAL_SUPPLIES_TO_UNREGISTERED_PERSONS("Intra-State supplies to unregistered persons", "INTRAB2C");

    private String description;
    private String supplyTypeCode;

    /**
     * Compares descriptions with equals, so case and spacing must match. For example, "Intra-State
     * supplies to registered persons" returns LOCAL_SUPPLIES_TO_REGISTERED_PERSONS, whose code is
     * INTRAB2B; null or any unmatched text throws a RuntimeException that names the input.
     */
    public static SupplyType fromDescription(String description) {
        return Arrays.stream(SupplyType.values()).filter(type -> type.description.equals(description)).findFirst()
                .orElseThrow(() -> new RuntimeException(String.format("Invalid Nil rated outward supply type %s.", description)));
    }

    SupplyType(String description, String supplyTypeCode) {
        this.description = description;
        this.supplyTypeCode = supplyTypeCode;
    }

    SupplyType() {
    }

    public String getDescription() {
        return this.description;
    }

    public String getSupplyTypeCode() {
        return this.supplyTypeCode;
    }

}
