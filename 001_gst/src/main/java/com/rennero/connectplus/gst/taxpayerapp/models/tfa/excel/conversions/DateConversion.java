/*
 * Formats a Date as cell text using a date pattern fixed when the converter is built.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConversion implements ExcelCellConversion<Date, String> {
    private DateFormat dateFormatter ;

    public DateConversion(String format) {
        // The pattern is parsed once here, and an invalid pattern throws IllegalArgumentException.
        dateFormatter = new SimpleDateFormat(format);
    }

    @Override
    public String convert(Date input) {
        return dateFormatter.format(input);
    }
}
