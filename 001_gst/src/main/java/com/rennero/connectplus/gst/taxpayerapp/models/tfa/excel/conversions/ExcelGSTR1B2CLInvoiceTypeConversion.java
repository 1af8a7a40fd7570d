/*
 * Writes Y when the invoice type is CBW and N for every other invoice type.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;

public class ExcelGSTR1B2CLInvoiceTypeConversion implements ExcelCellConversion<InvoiceType, String> {

    @Override
    public String convert(InvoiceType invoiceType) {
        // For enum constants, compareTo returns zero only for the same constant, so this acts as
        // an identity test.
        return invoiceType.compareTo(InvoiceType.CBW) == 0 ? "Y" : "N";
    }
}
