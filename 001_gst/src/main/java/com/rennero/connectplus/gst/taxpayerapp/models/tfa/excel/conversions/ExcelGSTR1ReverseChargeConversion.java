/*
 * Writes a reverse-charge Boolean flag as Y or N, treating null the same as false.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

public class ExcelGSTR1ReverseChargeConversion implements ExcelCellConversion<Boolean, String> {
    @Override
    public String convert(Boolean input) {
        return input != null && input ? "Y" : "N";
    }
}
