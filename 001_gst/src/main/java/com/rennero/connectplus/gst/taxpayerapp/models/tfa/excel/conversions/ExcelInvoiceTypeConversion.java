/*
 * Writes an invoice type as its getDescription text; a null input throws NullPointerException at
 * the getter call.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;

public class ExcelInvoiceTypeConversion implements ExcelCellConversion<InvoiceType, String> {
    @Override
    public String convert(InvoiceType input) {
        return input.getDescription();
    }
}
