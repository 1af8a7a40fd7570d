/*
 * Maps each filing period to a filing type: Monthly to REGULAR and Quarterly to COMPOSITE.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum FilingPeriod {
    Monthly(FilingType.REGULAR),
    Quarterly(FilingType.COMPOSITE);

    private FilingType filingType;

    FilingPeriod(FilingType filingType) {
        this.filingType = filingType;
    }

    public FilingType getFilingType() {
        return filingType;
    }
}
