/*
 * Converts dd-MMM-yy date text to a Timestamp and back, using the locale DateUtils supplies.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.univocity.parsers.conversions.Conversion;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class GSTNDateConversion implements Conversion<String, Timestamp> {

  @Override public Timestamp execute(String value) {
    // For example "05-Jan-23" becomes 2023-01-05 at midnight in the JVM's default time zone.
    // DateTimeFormatter reads a two-digit year as 2000 to 2099. Unparseable text throws
    // DateTimeParseException.
    return Timestamp.from(LocalDate.parse(value, DateTimeFormatter.ofPattern("dd-MMM-yy", DateUtils.getSupportedLocale()))
        .atStartOfDay(ZoneId.systemDefault()).toInstant());
  }

  @Override public String revert(Timestamp value) {
    // SimpleDateFormat also formats in the default time zone, so a value read by execute writes
    // back as the same day. A new formatter is built on each call.
    return CommonUtils.nullSafe(value, t -> new SimpleDateFormat("dd-MMM-yy", DateUtils.getSupportedLocale()).format(t));
  }
}
