/*
 * Writes a nil-rated inward supply type as its getDescription text; the input is dereferenced
 * directly, so it must be non-null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.NilRatedInwardSupplyType;

public class ExcelNilRatedSupplyTypeConversion implements ExcelCellConversion<NilRatedInwardSupplyType, String> {
    @Override
    public String convert(NilRatedInwardSupplyType input) {
        return input.getDescription();
    }
}
