/*
 * Streams rows of an inclusive row range, keeping the first row for each distinct non-empty text
 * value in one column.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.extractors;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.predicates.DistinctPredicate;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

@AllArgsConstructor
public class UniqueRowExtractor implements RowExtractor {

    private int rowStartIndex;
	private int rowEndIndex;
	private int colIndex;

    @Override
    public Stream<Row> extract(Sheet sheet) {
		// Null rows and cells are dropped before the key is read; each call builds a new
		// predicate, so seen keys don't carry over between streams.
		return IntStream.rangeClosed(rowStartIndex, rowEndIndex)
				.mapToObj(sheet::getRow)
				.filter(row -> row != null && row.getCell(colIndex) != null)
				.filter(new DistinctPredicate<>(row -> row.getCell(colIndex).getStringCellValue()));
    }
}
