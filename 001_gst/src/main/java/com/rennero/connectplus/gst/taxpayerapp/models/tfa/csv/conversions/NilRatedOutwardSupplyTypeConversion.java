package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.univocity.parsers.conversions.Conversion;

/**
 * Converts a supply type description to its {@link SupplyType} name, and reverts the name back to the description.
 */
public class NilRatedOutwardSupplyTypeConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // Matches the value by description and stores the constant name.
    return SupplyType.fromDescription(value).name();
  }

  @Override public String revert(String value) {
    // Null passes through. An unknown name throws IllegalArgumentException.
    return CommonUtils.nullSafe(value, v -> SupplyType.valueOf(v).getDescription());
  }
}
