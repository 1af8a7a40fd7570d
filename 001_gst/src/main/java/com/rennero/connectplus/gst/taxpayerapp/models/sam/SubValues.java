package com.rennero.connectplus.gst.taxpayerapp.models.sam;

import com.google.api.client.util.Key;

import java.beans.ConstructorProperties;

/**
 * One named value of an analytics entry, e.g. "Export Format" = "CSV".
 */
public class SubValues {
  @Key
  String key;

  @Key
  String value;

  /**
   * There is no no-argument constructor; ConstructorProperties names the arguments for tools that
   * build it.
   */
  @ConstructorProperties({"key", "value"})
  public SubValues(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
