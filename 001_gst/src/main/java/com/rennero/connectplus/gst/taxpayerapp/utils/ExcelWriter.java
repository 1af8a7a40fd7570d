/*
 * Fills Apache POI sheets from Java objects according to config maps that tie a column index to a
 * data provider, a conversion and an output type. The template path finds a sheet by name and
 * writes one row per stream element, starting at a given row. It then computes each formula config
 * against the sheet and stores the result as text in its output cell. writeToSheet writes a single
 * object into one chosen row. Rows and cells that already exist are reused, and missing ones are
 * created before writing.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.CellPosition;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.CustomExcelConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.ExcelCellDataProviderConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.FormulaCellConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel.TemplateExcelConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Component;

@Component
public class ExcelWriter {
    private static final Log logger = LogFactory.getLog(ExcelWriter.class);

    /**
     * Workbook.getSheet returns null for an unknown sheet name, which fails on first use. Formula
     * cells are evaluated after the data rows, so an evaluator reading the sheet sees the rows
     * just written.
     */
    public <T> void write(Workbook workBook, Stream<T> data, TemplateExcelConfig<T> templateExcelConfig) {
        Sheet sheet = workBook.getSheet(templateExcelConfig.getSheetName());
        write(sheet, data, templateExcelConfig.getStartRowIndex(), templateExcelConfig.getCellConfig());
        evaluateAndWriteFormulaCells(sheet, templateExcelConfig.getFormulaCellConfig());
    }

    public <T> void writeToSheet(Workbook workBook, T data, Integer rowNumber, CustomExcelConfig<T> customExcelConfig) {
        Sheet sheet = workBook.getSheet(customExcelConfig.getSheetName());
        Row row = getOrCreateRow(sheet, rowNumber);
        Map<Integer, ExcelCellDataProviderConfig<T>> cellConfig = customExcelConfig.getCellConfig();
        cellConfig.entrySet().forEach(entry -> writeRow(row, entry, data));
    }

    /**
     * A null config list is skipped. The output row must already exist, because only a missing
     * cell is created here and a missing row comes back as null.
     */
    private void evaluateAndWriteFormulaCells(Sheet sheet, List<FormulaCellConfig> formulaCellConfigs) {
        if(formulaCellConfigs != null) {
            formulaCellConfigs.forEach(formulaCellConfig -> {
                final CellPosition outputCellPosition = formulaCellConfig.getOutputCellPosition();
                Row row = sheet.getRow(outputCellPosition.getRowIndex());
                Cell cell = row.getCell(outputCellPosition.getColumnIndex());
                if(cell == null) {
                    logger.info(String.format("Creating a cell in a sheet : %s, Row : %s and Column : %s",
                            sheet.getSheetName(), outputCellPosition.getRowIndex(), outputCellPosition.getColumnIndex()));
                    cell = row.createCell(outputCellPosition.getColumnIndex());
                }
                Object evaluate = formulaCellConfig.getFormulaCellEvaluator().compute(sheet);
                // The result is stored as a string cell, so a number 12.5 is written as the text
                // "12.5" and a null result as "null".
                writeToCell(cell, String.class, String.valueOf(evaluate));
            });
        }

    }

    /**
     * Writes the data rows only; formula cells from the template config are not evaluated on this
     * path.
     */
    public <T> void write(Workbook workBook, Stream<T> data, TemplateExcelConfig<T> templateExcelConfig, int startRowIndex) {
        write(workBook.getSheet(templateExcelConfig.getSheetName()), data, startRowIndex, templateExcelConfig.getCellConfig());
    }

    /**
     * The stream is read once through its iterator, placing element n at startRowIndex + n, so
     * three elements starting at row 5 fill rows 5, 6 and 7.
     */
    public <T> void write(Sheet sheet, Stream<T> data, int startRowIndex, Map<Integer, ExcelCellDataProviderConfig<T>> cellConfig) {
        Iterator<T> iterator = data.iterator();
        int rowIndex = startRowIndex;
        while(iterator.hasNext()) {
            T t = iterator.next();
            Row row = getOrCreateRow(sheet, rowIndex);
            cellConfig.entrySet().forEach(entry -> writeRow(row, entry, t));
            rowIndex++;
        }
    }

    private <T> void writeRow(Row row, Map.Entry<Integer, ExcelCellDataProviderConfig<T>> entry, T t) {
        Integer cellPosition = entry.getKey();
        ExcelCellDataProviderConfig<T> dataProviderConfig = entry.getValue();
        // CREATE_NULL_AS_BLANK returns the existing cell or creates a blank one, so every
        // configured column gets a cell.
        Cell cell = row.getCell(cellPosition, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
        Class outputType = dataProviderConfig.getOutputType();
        // The data provider extracts the raw value from the object, and the conversion turns it
        // into what writeToCell expects for the output type.
        Object apply = dataProviderConfig.getConversion().convert(dataProviderConfig.getDataProvider().apply(t));
        writeToCell(cell, outputType, apply);
    }

    /**
     * The result of createRow is not kept; the row is fetched again from the sheet after it is
     * created.
     */
    public Row getOrCreateRow(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        if(row == null) {
            sheet.createRow(rowIndex);
            row = sheet.getRow(rowIndex);
        }
        return row;
    }

    /**
     * A null value leaves the cell as it was. The value must be an instance of the output type or
     * the cast throws ClassCastException. An Integer is unboxed and widened to a double, so its
     * cell becomes numeric. Other output types raise NotImplementedException only when the value
     * is non-null.
     */
    public void writeToCell(Cell cell, Class outputType, Object apply) {
        if (apply != null) {
            if (outputType.equals(Double.class)) {
                cell.setCellValue((Double) apply);
            } else if (outputType.equals(Integer.class)) {
                cell.setCellValue((Integer) apply);
            } else if (outputType.equals(String.class)) {
                cell.setCellValue((String) apply);
            } else {
                throw new NotImplementedException();
            }
        }
    }
}
