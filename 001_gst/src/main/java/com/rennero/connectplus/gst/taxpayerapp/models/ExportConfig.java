package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.CsvConfig;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One titled section of a CSV export: its columns and the view table (by name) its rows come from.
 */
@Getter
@AllArgsConstructor
public class ExportConfig {
    private String title;
    private CsvConfig csvConfig;
    /**
     * Holds the view table's name, not a numeric id; the rows are read from that table.
     */
    private String entityId;
}
