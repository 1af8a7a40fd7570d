/*
 * Five supply rows lettered (a) to (e), each with a description and a displayOrder of 1 to 5 that
 * matches the letter, so sorting by displayOrder gives a-to-e order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum NatureOfOutwardSupplies {

  OUTWARD_TAXABLE_SUPPLIES("(a) Outward taxable supplies (other than zero rated, nil rated and exempted)", 1),
  ZERO_RATED_OUTWARD_TAXABLE_SUPPLIES("(b) Outward taxable supplies (zero rated)", 2),
  EXEMPTED_NIL_RATED_OUTWARD_SUPPLIES("(c) Other outward supplies (Nil rated, exempted)", 3),
  /**
   * Although the enum is named for outward supplies, row (d) covers inward supplies liable to
   * reverse charge.
   */
  REVERSE_CHARGE_LIABLE_INWARD_SUPPLIES("(d) Inward supplies (liable to reverse charge)", 4),
  NON_GST_OUTWARD_SUPPLIES("(e) Non-GST outward supplies", 5);

  private String description;
  private Integer displayOrder;

  NatureOfOutwardSupplies(String description, Integer displayOrder) {
    this.description = description;
    this.displayOrder = displayOrder;
  }

  public String getDescription() {
    return description;
  }

  public Integer getDisplayOrder(){
    return displayOrder;
  }
}
