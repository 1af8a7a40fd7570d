package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

public interface ExcelCellConversion<I, O> {
    O convert(I input);
}
