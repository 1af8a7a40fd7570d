/*
 * Leaves parsed text unchanged and reformats decimal text when it is written.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.univocity.parsers.conversions.Conversion;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * On revert, formats decimal values with exactly 2 decimal places, rounding down.
 */
public class BigDecimalDecimalDigitsConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    return value;
  }

  @Override public String revert(String value) {
    // RoundingMode.DOWN truncates toward zero. For example "12.349" becomes "12.34", "-1.999"
    // becomes "-1.99" and "5" becomes "5.00". Text that is not a number makes the BigDecimal
    // constructor throw NumberFormatException.
    return CommonUtils.nullSafe(value, v -> new BigDecimal(v).setScale(2, RoundingMode.DOWN).toString());
  }
}
