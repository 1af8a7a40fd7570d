package com.rennero.connectplus.gst.taxpayerapp.models;

/**
 * Invoice types. The constant names are the portal's "inv_typ" codes and the stored values; the
 * descriptions are the offline tool's labels.
 */
public enum InvoiceType {
    R("Regular"),
    SEWP("SEZ supplies with payment"),
    SEWOP("SEZ supplies without payment"),
    /**
     * Labels follow the offline tool's wording, abbreviations included, e.g. "Deemed Exp", so keep
     * them as written.
     */
    DE("Deemed Exp"),
    CBW("Sale from Bonded WH");

    private String description;

    InvoiceType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
