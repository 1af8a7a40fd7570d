package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.univocity.parsers.conversions.Conversion;

/**
 * Converts a supply type description to its {@link FilingSupplyType} name, and reverts the name back to the
 * description.
 */
public class InwardSupplyTypeConversion implements Conversion<String, String> {

  /**
   * Matches the value by description and stores the enum constant name.
   */
  @Override public String execute(String value) {
    return FilingSupplyType.fromDescription(value).name();
  }

  @Override public String revert(String value) {
    // Null passes through. A name that is not a FilingSupplyType constant throws
    // IllegalArgumentException.
    return CommonUtils.nullSafe(value, v -> FilingSupplyType.valueOf(v).getDescription());
  }
}
