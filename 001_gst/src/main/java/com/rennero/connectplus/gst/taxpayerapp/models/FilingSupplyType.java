package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;

/**
 * Inter-state or intra-state supply: the description is the offline tool's text, the code the
 * portal JSON's "sply_ty". Stored by constant name.
 */
public enum FilingSupplyType {
    /**
     * fromDescription compares case-sensitively, so "inter state" throws; the description must
     * match the offline tool's text exactly.
     */
    INTER_STATE("Inter State", "INTER"),
    INTRA_STATE("Intra State", "INTRA");

    private String description;
    /**
     * Sent as "sply_ty", INTER or INTRA; the constant name, not this code, is stored.
     */
    private String filingSupplyType;

    /**
     * Matches on the exact description, case-sensitive; null or unmatched text throws
     * RuntimeException.
     */
    public static FilingSupplyType fromDescription(String description) {
        return Arrays.stream(values()).filter(type -> type.description.equals(description)).findFirst()
                .orElseThrow(() -> new RuntimeException(String.format("Invalid supply type %s.", description)));
    }

    FilingSupplyType(String description, String filingSupplyType) {
        this.description = description;
        this.filingSupplyType = filingSupplyType;
    }

    public String getDescription() {
        return description;
    }

    public String getFilingSupplyType() {
        return filingSupplyType;
    }
}
