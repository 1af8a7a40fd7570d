/*
 * Reads the unit code before the first hyphen, and writes it back through UnitOfMeasure
 * formatting.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.models.UnitOfMeasure;
import com.univocity.parsers.conversions.Conversion;

public class GSTNUQCConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // For example "KGS-X" becomes "KGS". Text consisting only of hyphens throws
    // ArrayIndexOutOfBoundsException.
    return value.split("-")[0];
  }

  @Override public String revert(String value) {
    return UnitOfMeasure.parseAndFormatForGST(value);
  }
}
