/*
 * Writes a filing supply type as its getDescription text, which matches
 * ExcelFilingSupplyTypeConversion; the input must be non-null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;

public class GSTR4InwardSupplyTypeConversion implements ExcelCellConversion<FilingSupplyType, String> {
    @Override
    public String convert(FilingSupplyType input) {
        return input.getDescription();
    }
}
