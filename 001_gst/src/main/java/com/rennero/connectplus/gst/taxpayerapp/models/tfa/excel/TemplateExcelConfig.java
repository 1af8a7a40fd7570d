/*
 * Extends ExcelConfig with a record count and a list of formula cell configs, both of which are
 * set only by the five-argument constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.excel;

import java.util.List;
import java.util.Map;

public class TemplateExcelConfig<T> extends ExcelConfig {

    private Integer noOfRecords;
    private List<FormulaCellConfig> formulaCellConfig;

    /**
     * Takes a raw Map, so its key and value types are not checked against T, and noOfRecords and
     * formulaCellConfig stay null.
     */
    public TemplateExcelConfig(String sheetName, int startRowIndex,
                               Map cellConfig) {
        super(sheetName, startRowIndex, cellConfig);
    }

    public TemplateExcelConfig(String sheetName, int startRowIndex, Integer noOfRecords,
                               Map<Integer, ExcelCellDataProviderConfig<T>> cellConfig,
                               List<FormulaCellConfig> formulaCellConfig) {
        super(sheetName, startRowIndex, cellConfig);
        this.noOfRecords = noOfRecords;
        this.formulaCellConfig = formulaCellConfig;
    }

    public Integer getNoOfRecords() {
        return noOfRecords;
    }

    public List<FormulaCellConfig> getFormulaCellConfig() {
        return formulaCellConfig;
    }
}
