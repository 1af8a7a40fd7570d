/*
 * Maps a "Y"/"N" flag to the invoice type code "CBW" and back.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.univocity.parsers.conversions.Conversion;

public class B2CLInvoiceTypeConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    // Any value other than "Y", including "N", yields null. A null input throws
    // NullPointerException.
    return (value.equals("Y"))?"CBW":null;
  }

  @Override public String revert(String value) {
    // Any value other than "CBW", including null, writes "N".
    return (value.equals("CBW"))?"Y":"N";
  }
}
