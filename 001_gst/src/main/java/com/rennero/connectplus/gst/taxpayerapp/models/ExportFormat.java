package com.rennero.connectplus.gst.taxpayerapp.models;

/**
 * File formats an export can be downloaded in; the name is also the last segment of the export
 * URL, compared ignoring case (e.g. ".../export/excel").
 */
public enum ExportFormat {
    /**
     * Renaming a constant changes the URL segment that selects it.
     */
    JSON, CSV, EXCEL, PDF
}
