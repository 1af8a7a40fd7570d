/*
 * Passes a sheet name, start row index and cell map straight to ExcelConfig.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import java.util.Map;

public class CustomExcelConfig<T> extends ExcelConfig {
    public CustomExcelConfig(String sheetName, int startRowIndex, Map cellConfig) {
        super(sheetName, startRowIndex, cellConfig);
    }
}
