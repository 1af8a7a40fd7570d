/*
 * Writes a document-issue type as its getDocIssueTypeAlias text; a null input throws
 * NullPointerException.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;

public class ExcelDocIssueTypeConversion implements ExcelCellConversion<DocIssueType, String> {
    @Override
    public String convert(DocIssueType input) {
        return input.getDocIssueTypeAlias();
    }
}
