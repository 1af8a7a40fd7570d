/*
 * Renders a tax-rate BigDecimal as plain text, truncated to two decimals.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GSTR4TaxRateConversion implements ExcelCellConversion<BigDecimal, String> {
@Override
public String convert(BigDecimal input) {
    // Trailing zeros are stripped after truncation, and toPlainString avoids exponent form, so
    // 18.00 gives 18, 12.509 gives 12.5, and 100.00 gives 100 rather than 1E+2.
    return CommonUtils.nullSafe(input,
            value -> value
                    .setScale(2, RoundingMode.DOWN)
                    .stripTrailingZeros()
                    .toPlainString());
}
}
