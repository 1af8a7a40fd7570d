/*
 * Immutable pair of two column names for one field, held as gstCSVName and zohoCSVName, both fixed
 * at construction.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

import java.beans.ConstructorProperties;

public class CsvFieldName {
  private final String gstCSVName;
  private final String zohoCSVName;

  @ConstructorProperties({"gstCSVName", "zohoCSVName"})
  public CsvFieldName(String gstCSVName, String zohoCSVName) {
    this.gstCSVName = gstCSVName;
    this.zohoCSVName = zohoCSVName;
  }

  public String getGstCSVName() {
    return gstCSVName;
  }

  public String getZohoCSVName() {
    return zohoCSVName;
  }
}
