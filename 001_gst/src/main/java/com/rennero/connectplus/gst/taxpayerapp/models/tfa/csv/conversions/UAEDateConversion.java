/*
 * Formats a Date as dd-MM-yyyy text, and parses such text back into a Date.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.univocity.parsers.conversions.Conversion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UAEDateConversion implements Conversion<Date, String> {

  @Override public String execute(Date value) {
    // For example 7 March 2023 is formatted as "07-03-2023". A fresh formatter is built on each
    // call, so none is shared across threads.
    return CommonUtils.nullSafe(value, v -> new SimpleDateFormat("dd-MM-yyyy", DateUtils.getSupportedLocale()).format(v));
  }

  @Override public Date revert(String value) {
    try {
      // SimpleDateFormat is lenient by default, so "32-01-2024" parses as 1 February 2024.
      return (value == null) ? null : new SimpleDateFormat("dd-MM-yyyy", DateUtils.getSupportedLocale()).parse(value);
    } catch (ParseException e) {
      // Text that cannot be parsed only prints a stack trace and then falls through to return
      // null.
      e.printStackTrace();
    }
    return null;
  }
}
