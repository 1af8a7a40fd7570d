/*
 * Serves GST export endpoints: one lists which returns can be exported, and the other two stream a
 * generated file back as a download. The GSTR-1 endpoint asks OfflineExportService for a zip. The
 * GSTR-3B endpoint fetches 3B data and GST settings and hands them to PdfExporter. Both exporters'
 * results receive a writer function built by writeFileToResponse, which copies the file into the
 * HTTP response with download headers.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.rennero.connectplus.gst.taxpayerapp.models.GSTR;
import com.rennero.connectplus.gst.taxpayerapp.models.GSTRModel;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR3BService;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTSettingsService;
import com.rennero.connectplus.gst.taxpayerapp.services.OfflineExportService;
import com.rennero.connectplus.gst.taxpayerapp.services.PdfExporter;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ExportController extends BaseController {

    @Autowired
    private GSTR3BService gstr3BService;
    @Autowired
    private GSTSettingsService gstSettingsService;
    @Autowired
    private PdfExporter pdfExporter;
    @Autowired
    private OfflineExportService offlineExportService;
    /**
     * Only GSTR3b and GSTR1 are listed, each paired with its own isExportToCSV flag, so a new
     * return type appears here only when it is added to this stream.
     */
    @RequestMapping(value = "/export/gstr",method = RequestMethod.GET)
    @ResponseBody
    public List<GSTRModel> exportSupportedGSTRs() {
        return Stream
                .of(GSTR.GSTR3b, GSTR.GSTR1)
                .map(gstr -> new GSTRModel(gstr.name(), gstr.isExportToCSV()))
                .collect(Collectors.toList());
    }

    /**
     * The companyId path segment is not bound to a parameter; the company name used in the
     * filename comes from the client context held by ContextHolder.
     */
    @RequestMapping(value = "/company/{companyId}/gstr-1/export/csv", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR1(
            final HttpServletResponse response,
            @RequestParam("financialYear") String financialYear,
            @RequestParam("filingMonth") String filingMonth,
            @RequestParam("recordCountPerFile") Long recordCountPerFile
    ){
        // Unlike the 3B endpoint, the month and year strings and recordCountPerFile are passed
        // through unparsed.
        offlineExportService
                .exportGSTR1(filingMonth, financialYear, recordCountPerFile)
                .consume(
                        writeFileToResponse(
                                response,
                                String.format("filename=%s_%s_%s.zip", ContextHolder.getClientContext().getCompanyName(), financialYear, filingMonth),
                                "application/zip",
                                "Encountered error while generating GSTR1 dump for offline upload"
                        )
                );

    }

    @RequestMapping(value = "/company/{companyId}/gstr-3b/export/pdf", method = RequestMethod.GET)
    @ResponseBody
    public void exportGSTR3b(
            final HttpServletResponse response,
            @RequestParam("financialYear") String financialYear,
            @RequestParam("filingMonth") String filingMonth
    ){
        // The inherited helpers turn the request strings into integers for fetching and exporting,
        // while the raw strings are still used in the filename.
        Integer month = this.parseFilingMonth(filingMonth);
        Integer year = this.parseFinancialYear(financialYear);

        pdfExporter.exportGSTR3b(
                gstr3BService.fetch(month, year),
                gstSettingsService.unsafeGetGSTSettings(),
                month,
                year
        ).consume(
                writeFileToResponse(
                        response,
                        String.format("filename=gstr_3b_%s_%s_%s.pdf", ContextHolder.getClientContext().getCompanyName(), financialYear, filingMonth),
                        "application/pdf",
                        String.format("%s : Encountered error while generating GSTR3B dump for offline upload", "[TFA]")
                )
        );


    }

    /**
     * Builds a callback rather than writing directly, so that each exporter's result can decide
     * when to pass it the generated file.
     */
    private Function<File, Object> writeFileToResponse(
            HttpServletResponse response, String fileName, String contentType, String errorMessage) {
        return (File archive) -> {
            try (InputStream stream = new FileInputStream(archive)) {
                // The header value becomes
                // "attachment;filename=<company>_<financialYear>_<filingMonth>.zip". Headers are
                // set only after the file opens, so an unreadable file fails before any headers
                // are written.
                response.addHeader("Content-disposition", String.format("attachment;%s", fileName));
                response.setContentType(contentType);
                IOUtils.copy(stream, response.getOutputStream());
                response.flushBuffer();
            } catch (Exception e) {
                // Any failure is rethrown with the caller's message. A failure during the copy can
                // leave the response already partly written.
                throw new RuntimeException(errorMessage, e);
            }
            // The Object result carries no data and is null after a successful write.
            return null;
        };
    }
}
