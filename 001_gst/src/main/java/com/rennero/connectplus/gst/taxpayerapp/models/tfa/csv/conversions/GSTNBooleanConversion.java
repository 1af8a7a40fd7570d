/*
 * Translates between the "Y"/"N" flags in the file and the strings "true"/"false".
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.univocity.parsers.conversions.Conversion;

public class GSTNBooleanConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // The match is exact and case-sensitive, so "y" or an empty string reaches the default and
    // throws. A null value makes the String switch throw NullPointerException.
    switch (value) {
      case "Y":
        return "true";
      case "N":
        return "false";
      default:
        throw new RuntimeException(String.format("Unexpected boolean value %s", value));
    }
  }

  @Override public String revert(String value) {
    // Only the exact lowercase strings are accepted; "TRUE" throws.
    switch (value) {
      case "true":
        return "Y";
      case "false":
        return "N";
      default:
        throw new RuntimeException(String.format("Unexpected boolean value %s", value));
    }
  }
}
