/*
 * Keeps the code before the first hyphen on parse, and uses PlaceOfSupply formatting on write.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;
import com.univocity.parsers.conversions.Conversion;

public class GSTNPlaceOfSupplyConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // For example "07-ABC" becomes "07", and text without a hyphen is returned whole. Text made
    // only of hyphens splits to an empty array, so this throws.
    return value.split("-")[0];
  }

  @Override public String revert(String value) {
    return PlaceOfSupply.formatForGST(value);
  }
}
