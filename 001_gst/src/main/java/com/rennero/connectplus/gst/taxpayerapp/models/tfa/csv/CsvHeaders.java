/*
 * Holds two header arrays, gstHeaders and zohoHeaders; the constructor stores, and the getters
 * return, the very arrays passed in, so later changes to those arrays show here.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

import java.beans.ConstructorProperties;

public class CsvHeaders {
  private String[] gstHeaders;
  private String[] zohoHeaders;

  @ConstructorProperties({"gstHeaders", "zohoHeaders"})
  public CsvHeaders(String[] gstHeaders, String[] zohoHeaders) {
    this.gstHeaders = gstHeaders;
    this.zohoHeaders = zohoHeaders;
  }

  public String[] getGstHeaders() {
    return gstHeaders;
  }

  public String[] getZohoHeaders() {
    return zohoHeaders;
  }
}
