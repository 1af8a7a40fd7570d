/*
 * Wraps the list of HSN summary rows so that it serializes under data; the list is stored as
 * passed, and NON_NULL leaves out a null list.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1HsnOutwardSupplies {

  @JsonProperty(value = "data")
  private List<GSTR1HSNDetail> hsnDetail;

  public GSTR1HsnOutwardSupplies(
      List<GSTR1HSNDetail> hsnDetail) {
    this.hsnDetail = hsnDetail;
  }

  public GSTR1HsnOutwardSupplies() {
  }

  public List<GSTR1HSNDetail> getHsnDetail() {
    return hsnDetail;
  }
}
