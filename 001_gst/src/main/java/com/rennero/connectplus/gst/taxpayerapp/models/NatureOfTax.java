/*
 * Four tax heads, each with a description and a display order of 1 to 4 in declaration order, so
 * ordering by displayOrder matches ordinal() order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum NatureOfTax {

    INTEGRATED_TAX("Integrated Tax", 1),
    CENTRAL_TAX("Central Tax", 2),
    STATE_UT_TAX("State/UT Tax", 3),
    CESS("Cess", 4);

    private String description;
    private Integer displayOrder;

    NatureOfTax(String description, Integer displayOrder) {
        this.description = description;
        this.displayOrder = displayOrder;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }
}
