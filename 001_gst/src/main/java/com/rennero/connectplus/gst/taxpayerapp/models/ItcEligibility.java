/*
 * Four ITC eligibility categories, each holding the display text that getDescription returns, from
 * Inputs through Ineligible.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum ItcEligibility {

    INPUTS("Inputs"),
    CAPITAL_GOODS("Capital goods"),
    INPUT_SERVICES("Input services"),
    INELIGIBLE("Ineligible");

    private String description;

    ItcEligibility(String description) {
        this.description = description;
    }

    ItcEligibility() {
    }

    public String getDescription() {
        return description;
    }
}
