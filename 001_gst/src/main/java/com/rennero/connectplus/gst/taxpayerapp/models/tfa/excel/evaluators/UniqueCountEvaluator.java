/*
 * Counts the distinct non-empty text values in one column over a row range of a sheet, by handing
 * the range to the unique-row extractor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.CellPosition;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.extractors.UniqueRowExtractor;

import lombok.AllArgsConstructor;

import org.apache.poi.ss.usermodel.Sheet;

@AllArgsConstructor
public class UniqueCountEvaluator implements FormulaCellEvaluator<Long> {
    private CellPosition cellStart;
    private CellPosition cellEnd;

    @Override
    public Long compute(Sheet sheet) {
        int rangeStart = cellStart.getRowIndex();
        // The end row is clamped to the sheet's last row so the range never runs past the data;
        // e.g. an end of 500 on a sheet whose last row is 120 gives 120.
        int rangeEnd = cellEnd.getRowIndex() <= sheet.getLastRowNum() ? cellEnd.getRowIndex() : sheet.getLastRowNum();
        if (cellStart.getColumnIndex() != cellEnd.getColumnIndex()) {
            throw new RuntimeException("Start row and end row does not belong to same column");
        }
        int columnIndex = cellStart.getColumnIndex();
        return new UniqueRowExtractor(rangeStart, rangeEnd, columnIndex).extract(sheet).count();
    }
}
