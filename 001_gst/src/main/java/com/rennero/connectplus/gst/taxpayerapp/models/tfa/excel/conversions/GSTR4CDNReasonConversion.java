/*
 * Writes a credit/debit reason using getHumanFriendlyDescription rather than getDescription; the
 * input must be non-null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;

public class GSTR4CDNReasonConversion implements ExcelCellConversion<CreditDebitReason, String> {

    @Override
    public String convert(CreditDebitReason input) {
        return input.getHumanFriendlyDescription();
    }
}
