/*
 * Holds one sheet's name, its start row index and a map from column index to that column's cell
 * config.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ExcelConfig<T> {
    private final String sheetName;
    private final int startRowIndex;
    private final Map<Integer, ExcelCellDataProviderConfig<T>> cellConfig;
}
