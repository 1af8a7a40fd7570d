/*
 * Converts a BigDecimal amount to a Double cell value, cut to two decimal places.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ExcelBigDecimalDecimalDigitsConversion implements ExcelCellConversion<BigDecimal, Double> {

    @Override
    public Double convert(BigDecimal input) {
        // RoundingMode.DOWN truncates toward zero rather than rounding, so 12.349 gives 12.34 and
        // -1.999 gives -1.99.
        return CommonUtils.nullSafe(input, value -> value
                .setScale(2, RoundingMode.DOWN)
                .doubleValue());
    }
}
