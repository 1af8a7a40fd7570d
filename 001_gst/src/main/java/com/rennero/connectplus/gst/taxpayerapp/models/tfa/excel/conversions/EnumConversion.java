/*
 * Writes an enum constant as its toString() text, which is the constant's name unless overridden.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.conversions;

public class EnumConversion implements ExcelCellConversion<Enum<?>, String> {
    @Override
    public String convert(Enum<?> input) {
        return input.toString();
    }
}
