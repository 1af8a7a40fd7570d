/*
 * Two kinds of exempt or non-GST inward supply, each with a description, a display position of 1
 * or 2 and a short code.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum NatureOfInwardExempted {

    FROM_COMPOSITION_EXEMPT_NIL_RATED("From a supplier under composition scheme, Exempt and Nil rated supply", 1, "GST"),
    NON_GST_SUPPLY("Non GST supply", 2, "NONGST");

    private String description;
    private Integer displayOrder;
    /**
     * The codes are GST and NONGST; they differ, so a code picks out exactly one of the two
     * constants.
     */
    private String code;

    NatureOfInwardExempted(String description, Integer displayOrder, String code) {
        this.description = description;
        this.displayOrder = displayOrder;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public String getCode() {
        return code;
    }
}
