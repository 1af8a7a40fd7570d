/*
 * Lists the TDS and TCS credit types, each with a label and a display order: TDS 1, TCS 2.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum TaxCreditType {
  TDS("TDS", 1), TCS("TCS", 2);

  private String description;
  private Integer displayOrder;

  TaxCreditType(String description, Integer displayOrder) {
    this.description = description;
    this.displayOrder = displayOrder;
  }

  public String getDescription() {
    return this.description;
  }

  public Integer getDisplayOrder() {
    return this.displayOrder;
  }
}
