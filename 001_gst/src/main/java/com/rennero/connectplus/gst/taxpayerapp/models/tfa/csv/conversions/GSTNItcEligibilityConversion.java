/*
 * Converts ITC eligibility labels to upper-case constant names and back.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.univocity.parsers.conversions.Conversion;

public class GSTNItcEligibilityConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // Only these four exact labels are accepted, for example "Capital goods" becomes
    // "CAPITAL_GOODS". Any other spelling or case throws RuntimeException.
    switch (value) {
      case "Inputs":
        return "INPUTS";
      case "Capital goods":
        return "CAPITAL_GOODS";
      case "Input services":
        return "INPUT_SERVICES";
      case "Ineligible":
        return "INELIGIBLE";
      default:
        throw new RuntimeException(
            String.format("Encountered error while converting ITC eligibility value %s", value));
    }
  }

  @Override public String revert(String value) {
    // This is the inverse of execute; a name outside the four throws.
    switch (value) {
      case "INPUTS":
        return "Inputs";
      case "CAPITAL_GOODS":
        return "Capital goods";
      case "INPUT_SERVICES":
        return "Input services";
      case "INELIGIBLE":
        return "Ineligible";
      default:
        throw new RuntimeException(
            String.format("Encountered error while converting ITC eligibility value %s", value));
    }
  }
}
