/*
 * Exposes UAE VAT report data over HTTP. Summary, detail and count views are read by id for a year
 * and month and returned as maps. Two export endpoints write either a PDF VAT return or a zipped
 * FAF file into the servlet response. Summary and detail reads both go through ResultService, and
 * the PDF export renders the same unpaged detail result that getUaeDetails returns. Each export
 * passes its generator's output to consume, together with a FileUtils writer that sets the file
 * name, content type and error text.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.vat;

import com.rennero.connectplus.gst.taxpayerapp.models.ExportModel;
import com.rennero.connectplus.gst.taxpayerapp.models.Exports;
import com.rennero.connectplus.gst.taxpayerapp.services.CountQueryService;
import com.rennero.connectplus.gst.taxpayerapp.services.ExportService;
import com.rennero.connectplus.gst.taxpayerapp.services.PdfExporter;
import com.rennero.connectplus.gst.taxpayerapp.services.ResultService;
import com.rennero.connectplus.gst.taxpayerapp.utils.FileUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UaeController extends BaseUAEVATController{
    @Autowired
    ResultService resultService;
    @Autowired
    CountQueryService countQueryService;
    @Autowired
    private PdfExporter pdfExporter;
    @Autowired
    private ExportService exportService;

    @RequestMapping(value = "/company/{companyId}/summary/{summaryId}", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> getUaeSummary(@PathVariable String summaryId,
                                             @RequestParam("year") Integer year,
                                             @RequestParam("month") Integer month) {
        // Summary ids use the same unpaged ResultService lookup as details. The companyId path
        // segment is not read by this method.
        return resultService.getResult(summaryId, year, month);
    }

    @RequestMapping(value = "/company/{companyId}/details/{detailId}", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> getUaeDetails(@PathVariable String detailId,
                                             @RequestParam("year") Integer year,
                                             @RequestParam("month") Integer month,
                                             @RequestParam(name = "page", required = false) Integer page,
                                             @RequestParam(name = "size", required = false) Integer size) {
        // Paging applies only when page and size are both present. If either is missing, the full
        // unpaged result is returned, so a request with page=2 and no size behaves like one with
        // no paging at all.
        if (page != null && size != null) {
            return resultService.getResult(detailId, year, month, page, size);
        } else {
            return resultService.getResult(detailId, year, month);
        }
    }

    @RequestMapping(value = "/company/{companyId}/count/{viewId}", method = RequestMethod.GET)
    @ResponseBody
    public Map<String, Object> getUaeCount(@PathVariable String viewId,
                                           @RequestParam("year") Integer year,
                                           @RequestParam("month") Integer month) {
        // Counts come from CountQueryService rather than ResultService, keyed by the view id for
        // the given year and month.
        return countQueryService.getResult(viewId, year, month);
    }

    @RequestMapping("/company/{companyId}/exportables")
    public List<ExportModel> getExportables() {
        // The exportable list is fixed to VATRETURN then FAF. Each constant's name, export
        // formats, filing reports and coming-soon flag are copied into a new ExportModel.
        return Stream.of(Exports.VATRETURN, Exports.FAF).map(exports ->
                new ExportModel(exports.name(), exports.getExportFormats(), exports.getFilingReports(), exports.isComingSoon()))
                .collect(Collectors.toList());
    }

    @RequestMapping(value = "/company/{companyId}/export/pdf/{detailId}", method = RequestMethod.GET)
    @ResponseBody
    public void exportVATRETURN(HttpServletResponse response,
                                @PathVariable("detailId") String detailId,
                                @RequestParam("year") Integer year,
                                @RequestParam("month") Integer month) {
        // The unpaged detail result for the period is rendered to PDF and sent as application/pdf.
        // exportVatReturn takes month before year, the reverse of getResult. The file name comes
        // from safeFileNameForExport, given year, month, the pdf extension and the filename=
        // pattern.
        pdfExporter
                .exportVatReturn(resultService.getResult(detailId, year, month), month, year)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(year.toString(), month.toString(), "pdf", "filename=vat_return_%s_%s_%s.%s"),
                        "application/pdf",
                        String.format("%s : Encountered error while generating VAT RETURN dump for offline upload", "[TFA]")));
    }

    @RequestMapping(value = "/company/{companyId}/export/csv/faf", method = RequestMethod.GET)
    @ResponseBody
    public void exportFAF(HttpServletResponse response,
                          @RequestParam("year") Integer year,
                          @RequestParam("month") Integer month) {
        // ExportService receives the response itself as well as the period. Its result is consumed
        // by a writer that sends application/zip, named from year, month and the zip extension.
        exportService.exportFaf(response, year, month)
                .consume(FileUtils.writeFileToResponse(response,
                        FileUtils.safeFileNameForExport(String.valueOf(year), String.valueOf(month), "zip", "filename=faf_%s_%s_%s.%s"),
                        "application/zip",
                        "Encountered error while exporting faf"));

    }
}
