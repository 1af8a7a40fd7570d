/*
 * Writes a pre-GST Boolean flag as Yes or No, treating null as No.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

public class GSTR4PreGSTConversion implements ExcelCellConversion<Boolean, String> {
    @Override
    public String convert(Boolean input) {
        return input != null && input ? "Yes" : "No";
    }
}
