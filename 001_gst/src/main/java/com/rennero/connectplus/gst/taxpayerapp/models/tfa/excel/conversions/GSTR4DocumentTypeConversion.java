/*
 * Writes Credit Note for DocumentType.C and Debit Note for every other value, including null,
 * since the check uses ==.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;

public class GSTR4DocumentTypeConversion implements ExcelCellConversion<DocumentType, String> {
    @Override
    public String convert(DocumentType input) {
        return input == DocumentType.C ? "Credit Note" : "Debit Note";
    }
}
