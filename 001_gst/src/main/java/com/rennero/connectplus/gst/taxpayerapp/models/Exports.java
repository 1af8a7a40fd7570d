/*
 * Catalogues each exportable return with its URL code, the filing type it belongs to, the formats
 * it can be downloaded in and the report sections it accepts. Lombok generates the constructor
 * each constant calls and getters for all five final fields.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

import static com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat.CSV;
import static com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat.EXCEL;
import static com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat.JSON;
import static com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat.PDF;

/**
 * The exportable returns. The code is the return's URL segment (e.g. "gstr-1" in
 * ".../gstr-1/export/csv"); GST returns are listed for companies of their filing type, UAE ones
 * have none.
 */
@Getter
@AllArgsConstructor
public enum Exports {
    /**
     * GSTR-3B is the only GST return offering PDF; VATRETURN is the other PDF export.
     */
    GSTR3b("gstr-3b", FilingType.REGULAR, Arrays.asList(PDF, JSON), Collections.emptyList(), false),
    GSTR1("gstr-1", FilingType.REGULAR, Arrays.asList(JSON, CSV, EXCEL), Collections.emptyList(), false),
    /**
     * Only GSTR-2 offers per-section reports, taking every ExportFilingReport including ALL; the
     * rest pass an empty list.
     */
    GSTR2("gstr-2", FilingType.REGULAR, Arrays.asList(CSV, EXCEL), Arrays.asList(ExportFilingReport.values()), false),
    GSTR2A("gstr-2a", FilingType.REGULAR, Collections.singletonList(EXCEL), Collections.emptyList(), false),
    GSTR2A_RECONCILE("gstr-2a-reconcile", FilingType.REGULAR, Collections.singletonList(EXCEL), Collections.emptyList(), false),
    GSTR4("gstr-4", FilingType.COMPOSITE, Collections.singletonList(EXCEL), Collections.emptyList(), false),
    VATRETURN("vat-return", null, Collections.singletonList(PDF), Collections.emptyList(), false),
    FAF("faf", null, Collections.singletonList(CSV), Collections.emptyList(), false);

    private final String code;
    private final FilingType filingType;
    private final List<ExportFormat> exportFormats;
    private final List<ExportFilingReport> filingReports;
    /**
     * comingSoon is false for every constant listed here.
     */
    private final boolean comingSoon;
}
