/*
 * Contract for selecting a stream of rows from a sheet.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.extractors;

import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public interface RowExtractor {
    Stream<Row> extract(Sheet sheet);
}
