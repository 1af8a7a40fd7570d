/*
 * Builds the payload for one usage report: a fixed purpose, product code and product group, a
 * customer id, and a list of Analytics entries. The map-based constructor turns a flat key/value
 * map into a one-entry analytics list stamped with the current time. The five-argument
 * constructor, the one named by @ConstructorProperties, takes every field as given.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.sam;

import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;
import com.rennero.connectplus.gst.taxpayerapp.utils.TfaConstants;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SAMUsageStats {

  /**
   * These three defaults survive only in the map-based constructor; the five-argument one
   * overwrites them with its arguments, nulls included.
   */
  @Key
  private String purpose = "product_analytics";

  @Key
  private String productCode = TfaConstants.PRODUCT_CODE;

  @Key
  private String productGroup = TfaConstants.PRODUCT_GROUP;

  @Key
  private String customerId;

  @Key
  private List<Analytics> analytics;

  public SAMUsageStats(String categoryCode, String customerId, Map<String, String> samAnalyticsBody) {
    List<SubValues> subValues = new ArrayList<>();
    // Each map entry becomes one SubValues(key, value) in the map's iteration order, so
    // {"a":"1","b":"2"} gives two SubValues; a null map throws NullPointerException.
    samAnalyticsBody.forEach((k, v) -> subValues.add(new SubValues(k, v)));
    this.customerId = customerId;
    // The singleton list holds exactly one Analytics and cannot be added to; its date is the
    // moment of construction.
    this.analytics = Collections.singletonList(new Analytics(categoryCode, new DateTime(new Date()), subValues));
  }

  @ConstructorProperties({"purpose", "productCode", "productGroup", "customerId", "analytics"})
  public SAMUsageStats(String purpose, String productCode, String productGroup, String customerId,
      List<Analytics> analytics) {
    this.purpose = purpose;
    this.productCode = productCode;
    this.productGroup = productGroup;
    this.customerId = customerId;
    this.analytics = analytics;
  }

  public String getPurpose() {
    return purpose;
  }

  public String getProductCode() {
    return productCode;
  }

  public String getProductGroup() {
    return productGroup;
  }

  public String getCustomerId() {
    return customerId;
  }

  public List<Analytics> getAnalytics() {
    return analytics;
  }
}
