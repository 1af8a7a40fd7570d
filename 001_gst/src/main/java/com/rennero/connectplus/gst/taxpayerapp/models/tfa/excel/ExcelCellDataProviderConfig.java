/*
 * Describes how one spreadsheet cell is filled from a row object: a function extracts the value, a
 * class declares the output type, and a conversion reshapes the value.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions.ExcelCellConversion;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ExcelCellDataProviderConfig<T> {
    private final Function<T, Object> dataProvider;
    private final Class outputType;
    private final ExcelCellConversion conversion;

    /**
     * Defaults the conversion to the identity lambda, so the extracted value reaches the cell
     * unchanged.
     */
    public ExcelCellDataProviderConfig(Function<T, Object> dataProvider, Class outputType) {
        this(dataProvider, outputType, value -> value);
    }
}
