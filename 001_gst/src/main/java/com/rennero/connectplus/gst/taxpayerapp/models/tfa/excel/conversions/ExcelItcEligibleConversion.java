/*
 * Writes an ItcEligibility value as its getDescription text, handing the null case to
 * CommonUtils.nullSafe instead of dereferencing the input directly.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.ItcEligibility;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

public class ExcelItcEligibleConversion implements ExcelCellConversion<ItcEligibility, String> {
    @Override
    public String convert(ItcEligibility input) {
        return CommonUtils.nullSafe(input, ItcEligibility::getDescription);
    }
}
