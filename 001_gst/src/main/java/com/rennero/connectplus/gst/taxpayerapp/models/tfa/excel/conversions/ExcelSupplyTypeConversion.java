/*
 * Writes a supply type as its getDescription text; a null input throws NullPointerException at the
 * getter call.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;

public class ExcelSupplyTypeConversion implements ExcelCellConversion<SupplyType, String> {
    @Override
    public String convert(SupplyType input) {
        return input.getDescription();
    }
}
