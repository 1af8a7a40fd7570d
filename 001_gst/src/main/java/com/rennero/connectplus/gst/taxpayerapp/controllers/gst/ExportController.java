/*
 * Streams GST return files for a company and period straight into the HTTP response, as JSON,
 * zipped CSV or Excel, PDF, or XLS. Each endpoint parses its period parameters and asks
 * OfflineExportService or PdfExporter for a result; PdfExporter is fed by GSTR3BService and
 * GSTSettingsService. It then hands that result's consume method a writer from
 * FileUtils.writeFileToResponse, together with a file name, content type and error message. The
 * handlers return void, so the body is whatever that writer puts on the response. File names come
 * from getFileNameForFileType for month lists, or directly from FileUtils.safeFileNameForExport.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportModel;
import com.rennero.connectplus.gst.taxpayerapp.models.Exports;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.GrabCompanySettings;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR3BService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTSettingsService;
import com.rennero.connectplus.gst.taxpayerapp.services.OfflineExportService;
import com.rennero.connectplus.gst.taxpayerapp.services.PdfExporter;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.FileUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ExportController extends BaseGSTController {

    @Autowired
    private GSTR3BService gstr3BService;

    @Autowired
    private GSTSettingsService gstSettingsService;

    @Autowired
    private PdfExporter pdfExporter;

    @Autowired
    private OfflineExportService offlineExportService;

    /**
     * Lists the export kinds open to the company. Of the six candidates, it keeps those whose
     * filing type equals the filing type in the settings view held by ContextHolder. Each kept
     * kind is mapped to its name, formats, filing reports and coming-soon flag. The stream keeps
     * the candidate order, so clients see the kinds in the order written here.
     */
    @RequestMapping(value = "/company/{companyId}/export/gstr", method = RequestMethod.GET)
    @ResponseBody
    @GrabCompanySettings
    public List<ExportModel> exportSupportedGSTRs() {
        GSTSettingsView gstSettingsView = ContextHolder.getGstSettingsView();
        return Stream.of(Exports.GSTR3b, Exports.GSTR1, Exports.GSTR2, Exports.GSTR2A, Exports.GSTR2A_RECONCILE,
                        Exports.GSTR4)
                .filter(exports -> exports.getFilingType().equals(gstSettingsView.getFilingType()))
                .map(exports -> new ExportModel(exports.name(), exports.getExportFormats(), exports.getFilingReports(),
                        exports.isComingSoon()))
                .collect(Collectors.toList());
    }

    /**
     * filingMonth binds one or more month numbers, either as repeated parameters or
     * comma-separated. The two turnover amounts and the raw financial-year string go to the JSON
     * builder unchanged.
     */
    @RequestMapping(value = "/company/{companyId}/gstr-1/export/json", method = RequestMethod.GET)
    @ResponseBody
    @GrabCompanySettings
    public void exportGSTR1ToJson(HttpServletResponse response,
                                  @RequestParam("prevFpTurnOver") BigDecimal prevFpTurnOver,
                                  @RequestParam("aprToJunTurnOver") BigDecimal aprToJunTurnOver,
                                  @RequestParam("financialYear") String financialYear,
                                  @RequestParam("filingMonth") List<Integer> filingMonth) {

        // The name is built before the export runs, so an empty month list fails in
        // getFileNameForFileType before any service work starts.
        String fileName = getFileNameForFileType(financialYear, filingMonth, "json");

        offlineExportService.exportGSTR1ToJson(filingMonth, financialYear, prevFpTurnOver, aprToJunTurnOver)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/json",
                        "Encountered error while generating GSTR1 JSON"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-1/export/csv", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR1ToCsv(HttpServletResponse response,
                                 @RequestParam("financialYear") String financialYear,
                                 @RequestParam("filingMonth") List<Integer> filingMonth,
                                 @RequestParam("recordCountPerFile") Long recordCountPerFile) {
        String fileName = getFileNameForFileType(financialYear, filingMonth, "zip");

        // recordCountPerFile is passed to the service unchanged. The zip content type matches the
        // .zip name built above.
        offlineExportService.exportGSTR1(filingMonth, financialYear, recordCountPerFile)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/zip",
                        "Encountered error while generating GSTR1 dump for offline upload"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2a/export/excel", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR2AToExcel(HttpServletResponse response,
                                    @RequestParam("filingMonth") String filingMonth,
                                    @RequestParam("financialYear") String financialYear) {

        // The month is parsed first because the year is derived from it. The service receives this
        // parsed month and year.
        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        // The file name is built from the financial-year string and Integer.valueOf of the raw
        // month text, not from the parsed month. That call throws NumberFormatException unless the
        // text is a plain integer.
        String fileName = getFileNameForFileType(financialYear, Collections.singletonList(Integer.valueOf(filingMonth)), "zip");

        offlineExportService.exportGSTR2AToExcel(parsedFilingMonth, parsedFilingYear)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/zip",
                        "Encountered error while generating GSTR1 dump for offline upload"));
    }

    /**
     * Handles parameters the same way as the GSTR-2A export; only the service call differs.
     */
    @RequestMapping(value = "/company/{companyId}/gstr-2a-reconcile/export/excel", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR2AReconcileToExcel(HttpServletResponse response,
                                   @RequestParam("filingMonth") String filingMonth,
                                   @RequestParam("financialYear") String financialYear) {

        Integer parsedFilingMonth = DateUtils.parseFilingMonth(filingMonth);
        Integer parsedFilingYear = DateUtils.parseFinancialYearFromMonth(financialYear, parsedFilingMonth);
        String fileName = getFileNameForFileType(financialYear, Collections.singletonList(Integer.valueOf(filingMonth)), "zip");

        offlineExportService.exportGSTR2AReconcileToExcel(parsedFilingMonth, parsedFilingYear)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/zip",
                        "Encountered error while generating GSTR1 dump for offline upload"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-1/export/excel", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR1ToExcel(HttpServletResponse response,
                                   @RequestParam("financialYear") String financialYear,
                                   @RequestParam("filingMonth") List<Integer> filingMonth) {

        // The name covers the whole month list, for example 4_6 for April to June numbers, while
        // the service receives the list unsorted, exactly as bound.
        String fileName = getFileNameForFileType(financialYear, filingMonth, "zip");
        offlineExportService.exportGSTR1ToExcel(filingMonth, financialYear)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/zip",
                        "Encountered error while generating GSTR1 excel for offline upload"));
    }

    // Several months are named by their range (min_max), a single month by itself.
    private String getFileNameForFileType(String financialYear, List<Integer> filingMonth, String fileType) {
        // Sorting collects into a new list, so the caller's list is not changed. An empty list
        // reaches get(0) and throws IndexOutOfBoundsException. For example, months [6, 4, 5] give
        // the part 4_6 and [5] gives 5. Either part then goes to safeFileNameForExport with the
        // financial year and file type.
        filingMonth = filingMonth.stream().sorted().collect(Collectors.toList());
        return filingMonth.size() > 1
                ? FileUtils.safeFileNameForExport(financialYear, String.format("%d_%d", Collections.min(filingMonth),
                Collections.max(filingMonth)), fileType, "filename=%s_%s_%s.%s")
                : FileUtils.safeFileNameForExport(financialYear, String.valueOf(filingMonth.get(0)), fileType, "filename=%s_%s_%s.%s");
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2/export/csv", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR2(HttpServletResponse response,
                            @RequestParam("financialYear") String financialYear,
                            @RequestParam("filingMonth") String filingMonth,
                            @RequestParam("recordCountPerFile") Long recordCountPerFile) {

        // Month and year stay as strings for both the service call and the file name, with no
        // DateUtils parsing in this handler.
        offlineExportService.exportGSTR2(filingMonth, financialYear, recordCountPerFile)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(financialYear, filingMonth, "zip", "filename=%s_%s_%s.%s"),
                        "application/zip", "Encountered error while generating GSTR1 dump for offline upload"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2/export/excel", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR2ToExcel(HttpServletResponse response,
                                   @RequestParam("financialYear") String financialYear,
                                   @RequestParam("filingMonth") List<Integer> filingMonth,
                                   @RequestParam("filingReport") String filingReport) {

        String fileName = getFileNameForFileType(financialYear, filingMonth, "zip");
        // filingReport is passed to the service unchanged, alongside the month list and the
        // financial-year string.
        offlineExportService.exportGSTR2ToExcel(filingMonth, financialYear, filingReport)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/zip",
                        "Encountered error while generating GSTR2 excel for offline upload"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2/b2b_inward_supplies/export/csv", method = RequestMethod.GET)
    @ResponseBody
    public void exportInwardB2B(HttpServletResponse response,
                                @RequestParam("financialYear") String financialYear,
                                @RequestParam("filingMonth") String filingMonth) {
        // The file-name pattern adds a fixed suffix after the placeholders. The content type is
        // application/csv, since this export is a single CSV file rather than a zip.
        offlineExportService
                .exportInwardB2B(filingMonth, financialYear)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(financialYear, filingMonth, "csv",
                                "filename=%s_%s_%s_b2b_inward_supplies.%s"),
                        "application/csv", "Encountered error while generating offline GSTR1 B2B dump "));
    }


    @RequestMapping(value = "/company/{companyId}/gstr-2/reg-inward-credit-debit-notes/export/csv", method = RequestMethod.GET)
    @ResponseBody
    public void exportInwardRegisteredCreditNotes(HttpServletResponse response,
                                         @RequestParam("financialYear") String financialYear,
                                         @RequestParam("filingMonth") String filingMonth) {
        // Built the same way as the inward B2B export, with its own file-name suffix and error
        // message.
        offlineExportService
                .exportInwardRegisteredCreditNotes(filingMonth, financialYear)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(financialYear, filingMonth, "csv",
                                "filename=%s_%s_%s_registered_credit_debit_notes.%s"),
                        "application/csv", "Encountered error while generating offline GSTR1 Registered Credit Debit Notes dump "));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-3b/export/pdf", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR3b(HttpServletResponse response,
                             @RequestParam("financialYear") String financialYear,
                             @RequestParam("filingMonth") String filingMonth) {

        // parseFinancialYear needs the month, so the month must be parsed before the year.
        Integer month = parseFilingMonth(filingMonth);
        Integer year = parseFinancialYear(financialYear, month);

        // GSTR-3B data is fetched for the parsed month and year, then rendered to PDF together
        // with the current company's GST settings. The file name still uses the raw filingMonth
        // text.
        pdfExporter
                .exportGSTR3b(gstr3BService.fetch(month, year),
                        gstSettingsService.getCurrentCompanyGSTSettings(), month, year)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(financialYear, filingMonth, "pdf", "filename=gstr_3b_%s_%s_%s.%s"),
                        "application/pdf", "[TFA] : Encountered error while generating GSTR3B dump for offline upload"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-3b/export/json", method = RequestMethod.GET)
    public void exportGSTR3bToJson(HttpServletResponse response,
                                   @RequestParam("financialYear") String financialYear,
                                   @RequestParam("filingMonth") String filingMonth) {

        Integer month = parseFilingMonth(filingMonth);

        Integer year = parseFinancialYear(financialYear, month);

        // Unlike the GSTR-2A exports, the name uses the parsed month, so the name matches the
        // month the service receives.
        String fileName = getFileNameForFileType(financialYear, Collections.singletonList(month), "json");

        offlineExportService.exportGSTR3BToJson(gstr3BService.fetch(month, year), financialYear, month)
                .consume(FileUtils.writeFileToResponse(response, fileName, "application/json",
                        "Encountered error while generating GSTR1 JSON"));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-4/export/excel", method = RequestMethod.GET)
    @ResponseBody
    @GrabCompanySettings
    public void exportGSTR4ToExcel(HttpServletResponse response,
                                   @RequestParam("financialYear") String financialYear,
                                   @RequestParam("filingQuarter") Integer filingQuarter) {
        // The quarter is parsed once and used for both the export and the file name. The name
        // pattern already ends in .xls, so this safeFileNameForExport overload takes no separate
        // file type.
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        offlineExportService.exportGSTR4(financialYear, quarter)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(financialYear, quarter, "filename=gstr_4_%s_%s_%s.xls"),
                        "application/vnd.ms-excel", "[TFA] : Encountered error while generating GSTR3B dump for offline upload"));
    }
}
