/*
 * Writes a filing supply type as its getDescription text; the input is dereferenced directly, so
 * it must be non-null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;

public class ExcelFilingSupplyTypeConversion implements ExcelCellConversion<FilingSupplyType, String> {
    @Override
    public String convert(FilingSupplyType input) {
        return input.getDescription();
    }
}
