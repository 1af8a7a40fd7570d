package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;

/**
 * Sections of the GSTR-2 Excel export that can be asked for one at a time, or ALL of them.
 */
public enum ExportFilingReport {
    /**
     * Every constant, ALL included, is offered for GSTR2, so a new constant is offered there as
     * well.
     */
    ALL, B2B, B2BUR, CDNR, CDNUR, EXEMPTED, HSN;

    /**
     * Matches the constant name ignoring case; an unknown value throws.
     */
    public static ExportFilingReport fromValue(String value) {
        // equalsIgnoreCase is false for null, so a null value throws IllegalArgumentException too.
        return Arrays.stream(values())
            .filter(filingReport -> filingReport.name().equalsIgnoreCase(value))
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException(String.format("Invalid Filing Report %s", value)));
    }
}
