/*
 * Three kinds of inter-state outward supply, each with a description and a displayOrder of 1 to 3
 * in declaration order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum NatureOfInterStateOutwardSupplies {

  TO_UNREGISTERED_PERSONS("Supplies made to Unregistered Persons", 1),
  TO_COMPOSITION_TAXABLE_PERSONS("Supplies made to Composition Taxable Persons", 2),
  TO_UIN_HOLDERS("Supplies made to UIN holders", 3);

  private String description;
  /**
   * Starts at 1, so for every constant it equals ordinal() + 1, and sorting by it keeps the
   * declared order.
   */
  private Integer displayOrder;

  NatureOfInterStateOutwardSupplies(String description, Integer displayOrder) {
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
