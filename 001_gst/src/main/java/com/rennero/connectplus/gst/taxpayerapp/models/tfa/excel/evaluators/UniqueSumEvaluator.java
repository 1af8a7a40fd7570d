/*
 * Sums the numeric values in one column over a row range, counting only the first row for each
 * distinct non-empty text key in another column.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.evaluators;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.CellPosition;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.extractors.UniqueRowExtractor;

import lombok.AllArgsConstructor;

import org.apache.poi.ss.usermodel.Sheet;

@AllArgsConstructor
public class UniqueSumEvaluator implements FormulaCellEvaluator<Double> {

    private CellPosition cellStart;
    private CellPosition cellEnd;
    /**
     * Column whose text value decides uniqueness; the start and end positions give the column that
     * is summed.
     */
    private int uniqueColumnIndex;

    @Override
    public Double compute(Sheet sheet) {
        int rangeStart = cellStart.getRowIndex();
        int rangeEnd = cellEnd.getRowIndex() <= sheet.getLastRowNum() ? cellEnd.getRowIndex() : sheet.getLastRowNum();
        if (cellStart.getColumnIndex() != cellEnd.getColumnIndex()) {
            throw new RuntimeException("Start row and end row does not belong to same column");
        }
        int numericValueColumnIndex = cellStart.getColumnIndex();
        // E.g. keys A, A, B with values 10, 20, 5 keep the first A and the B, so the sum is 15.
        return new UniqueRowExtractor(rangeStart, rangeEnd, uniqueColumnIndex)
                .extract(sheet)
                .mapToDouble(row -> row.getCell(numericValueColumnIndex).getNumericCellValue())
                .sum();
    }
}
