package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Zero-based row and column index of a cell in a template sheet.
 */
@Getter
@AllArgsConstructor
public class CellPosition {
    /**
     * Zero-based: spreadsheet cell B3 is row 2, column 1.
     */
    private int rowIndex;
    private int columnIndex;
}
