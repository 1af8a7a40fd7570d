/*
 * Writes CSV files with univocity's CsvWriter. The stream write methods map beans of a given class
 * to rows, optionally applying a CsvConfig's per-field conversions, its headers and a mapped
 * header row. withCsvWriter opens a plain object-row writer on a path and lends it to a callback,
 * and writeWithConfig appends a titled section from a Hibernate ScrollableResults to such a
 * writer. Writers opened here are closed in finally blocks even when writing fails.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.models.ExportConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.CsvConfig;
import com.univocity.parsers.common.processor.BeanWriterProcessor;
import com.univocity.parsers.common.processor.ObjectRowWriterProcessor;
import com.univocity.parsers.conversions.Conversion;
import com.univocity.parsers.csv.CsvWriter;
import com.univocity.parsers.csv.CsvWriterSettings;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.hibernate.ScrollableResults;
import org.springframework.stereotype.Component;

@Component
public class CSVWriter {

    public <T> void write(Path path, Stream<T> objects, Class objectType, CsvConfig csvConfig) {

        write(path, objectType, csvConfig, (writer) -> objects.forEach(writer::processRecord));
    }

    public <T> void write(Path path, Stream<T> objects, Class objectType) {

        write(path, objectType, null, (writer) -> objects.forEach(writer::processRecord));
    }

    private void write(Path path, Class objectType, CsvConfig csvConfig, Consumer<CsvWriter> handler) {

        CsvWriter writer = null;
        try {
            CsvWriterSettings settings = new CsvWriterSettings();
            BeanWriterProcessor rowWriterProcessor = new BeanWriterProcessor(objectType);
            if (csvConfig != null) {
                // Each conversion is bound to its field name on the bean processor; without a
                // config, fields are written unconverted.
                csvConfig.getConversions().forEach((key, value) -> rowWriterProcessor.convertFields(value).set(key));
            }
            settings.setRowWriterProcessor(rowWriterProcessor);

            if (csvConfig != null) {
                // The settings headers name the bean fields to write and their order, while the
                // mapped headers written below form the visible first row.
                settings.setHeaders(csvConfig.getHeaders());
            }
            writer = new CsvWriter(path.toFile(), settings);
            if (csvConfig != null) {
                writer.writeRow(csvConfig.getMappedHeaders());
            }
            handler.accept(writer);
        } finally {
            if (writer != null) {
                // Closing releases the file; an exception from the handler still propagates after
                // this runs.
                writer.close();
            }
        }
    }

    public void withCsvWriter(Path path, Consumer<CsvWriter> csvWriter) {
        CsvWriter writer = null;
        try {
            CsvWriterSettings settings = new CsvWriterSettings();
            // The object-row processor lets the callback pass arrays of arbitrary values to
            // processRecord.
            ObjectRowWriterProcessor rowWriterProcessor = new ObjectRowWriterProcessor();
            settings.setRowWriterProcessor(rowWriterProcessor);
            writer = new CsvWriter(path.toFile(), settings);
            csvWriter.accept(writer);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    // Writes a titled section; values missing from a row fall back to the pre-computed constants
    public void writeWithConfig(CsvWriter writer, ScrollableResults result, ExportConfig exportConfig, Map<String, Object> preComputedConstants) {
        CsvConfig config = exportConfig.getCsvConfig();

        writer.writeRow(exportConfig.getTitle());
        writer.writeRow(config.getMappedHeaders());

        while (result.next()) {
            // Each result row is read through its first column, which must hold a HashMap from
            // column name to value; an empty row yields null and the lookup below then fails.
            HashMap<String, Object> record = (HashMap<String, Object>) CommonUtils.safeGetFirst(Arrays.asList(result.get()).iterator());
            writer.processRecord(
                    Arrays.stream(config.getHeaders())
                            .map(header -> {
                                // A header must exist in the row or in the constants. A key
                                // present with a null value also falls back, e.g. row {rate=null}
                                // with constants {rate=5} writes 5.
                                if (!record.containsKey(header) && !preComputedConstants.containsKey(header)) {
                                    throw new RuntimeException(String.format("The column %s is not available in the result set for %s", header, exportConfig.getTitle()));
                                }
                                Object data = record.get(header) != null ? record.get(header) : preComputedConstants.get(header);
                                return convertData(config, header, data);
                            })
                            .toArray()
            );
        }
        // The blank row separates this section from the next one written to the same writer.
        writer.writeEmptyRow();
    }

    private Object convertData(CsvConfig config, String header, Object dataObject) {
        Conversion conversion = config.getConversions().get(header);
        return conversion != null ? conversion.execute(dataObject) : dataObject;
    }
}
