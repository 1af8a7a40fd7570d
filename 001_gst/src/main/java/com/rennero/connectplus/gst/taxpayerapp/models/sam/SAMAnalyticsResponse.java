/*
 * Carries a single status string read from a response body; it can be built through the
 * constructor, or through the no-argument constructor followed by the setter.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.sam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import java.beans.ConstructorProperties;

/**
 * JSON fields other than status are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SAMAnalyticsResponse {
  @Key
  private String status;

  @ConstructorProperties("status")
  public SAMAnalyticsResponse(String status) {
    this.status = status;
  }

  public SAMAnalyticsResponse() {
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
