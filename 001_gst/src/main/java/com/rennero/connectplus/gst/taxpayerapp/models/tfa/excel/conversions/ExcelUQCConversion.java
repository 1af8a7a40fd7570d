/*
 * Writes a unit of measure as its formatForGST text; the %s format turns a null result into the
 * text null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.models.UnitOfMeasure;

import static java.lang.String.format;

public class ExcelUQCConversion implements ExcelCellConversion<UnitOfMeasure, String> {
    @Override
    public String convert(UnitOfMeasure input) {
        return format("%s", input.formatForGST());
    }
}
