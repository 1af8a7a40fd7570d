/*
 * Immutable result of a version check: three flags and a compatible version string, all set once
 * through the all-args constructor and read through getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class VersionResponse {
  private final boolean shouldForceUpdate;
  private final boolean unableToValidate;
  private final boolean shouldUpgradeBaseProduct;
  private final String compatibleBaseProductVersion;
}
