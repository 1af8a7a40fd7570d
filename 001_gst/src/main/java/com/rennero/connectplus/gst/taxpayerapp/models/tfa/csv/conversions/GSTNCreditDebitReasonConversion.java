/*
 * Normalises credit/debit reason text through the CreditDebitReason lookup on parse, and uses its
 * GST formatting on write.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.univocity.parsers.conversions.Conversion;

public class GSTNCreditDebitReasonConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // The text is looked up by description and then replaced by that constant's own description.
    return CreditDebitReason.fromDescription(value).getDescription();
  }

  @Override public String revert(String value) {
    return CreditDebitReason.formatForGST(value);
  }
}
