package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One entry of the export catalogue sent to the UI.
 */
@Getter
@AllArgsConstructor
public class ExportModel {
    private String name;
    private List<ExportFormat> exportFormats;
    /**
     * Empty for returns exported whole; GSTR2 lists every section it can export on its own.
     */
    private List<ExportFilingReport> filingReports;
    private boolean comingSoon;
}
