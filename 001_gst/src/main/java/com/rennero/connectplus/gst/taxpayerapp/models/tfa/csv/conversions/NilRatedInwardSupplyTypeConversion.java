package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.NilRatedInwardSupplyType;
import com.univocity.parsers.conversions.Conversion;

/**
 * Converts a supply type description to its {@link NilRatedInwardSupplyType} name, and reverts the name back to the
 * description.
 */
public class NilRatedInwardSupplyTypeConversion implements Conversion<String, String> {

  /**
   * Looks up the constant with find rather than valueOf, because the input is a description.
   */
  @Override public String execute(String value) {
    return NilRatedInwardSupplyType.find(value).name();
  }

  @Override public String revert(String value) {
    // There is no null guard here, so a null or unknown name throws.
    return NilRatedInwardSupplyType.valueOf(value).getDescription();
  }
}
