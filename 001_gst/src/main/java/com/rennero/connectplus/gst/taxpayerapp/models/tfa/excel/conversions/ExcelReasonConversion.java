/*
 * Writes a credit/debit reason as its getDescription text; GSTR4CDNReasonConversion uses
 * getHumanFriendlyDescription instead.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;

public class ExcelReasonConversion implements ExcelCellConversion<CreditDebitReason, String> {
    @Override
    public String convert(CreditDebitReason input) {
        return input.getDescription();
    }
}
