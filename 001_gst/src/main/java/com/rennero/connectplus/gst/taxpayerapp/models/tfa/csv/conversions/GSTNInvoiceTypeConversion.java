/*
 * Maps invoice type labels to short codes when reading, and codes back to labels when writing.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.univocity.parsers.conversions.Conversion;

public class GSTNInvoiceTypeConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // Five labels are recognised, each by exact, case-sensitive text, for example "Deemed Exp"
    // becomes "DE". Anything else throws RuntimeException, and null throws NullPointerException.
    switch (value) {
      case "Regular":
        return "R";
      case "SEZ supplies with payment":
        return "SEWP";
      case "SEZ supplies without payment":
        return "SEWOP";
      case "Deemed Exp":
        return "DE";
      case "Sale from Bonded WH":
        return "CBW";
      default:
        throw new RuntimeException(String.format("Encountered error while converting invoice value type %s", value));
    }
  }

  @Override public String revert(String value) {
    // This is the exact inverse of execute, so every code it produces here reverts to its original
    // label.
    switch (value) {
      case "R":
        return "Regular";
      case "SEWP":
        return "SEZ supplies with payment";
      case "SEWOP":
        return "SEZ supplies without payment";
      case "DE":
        return "Deemed Exp";
      case "CBW":
        return "Sale from Bonded WH";
      default:
        throw new RuntimeException(String.format("Encountered error while converting invoice value type %s", value));
    }
  }
}
