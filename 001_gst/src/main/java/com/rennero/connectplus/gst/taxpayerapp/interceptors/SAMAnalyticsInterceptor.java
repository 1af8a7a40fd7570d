/*
 * Intercepts each request before its handler runs and, for export URIs, posts one usage record to
 * SAMService. preHandle first filters the URI with isExportRequest. extractExportDetail then sends
 * GST company URIs to getGstrExportDetail and UAE VAT company URIs to getUaeExportDetail, and each
 * builds a Country, Export Type and Export Format map through getExportAnalytics. Any exception
 * along the way is logged and swallowed, including NotImplementedException for unmapped export
 * URIs. preHandle returns true on every path, so analytics never blocks a request.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat;
import com.rennero.connectplus.gst.taxpayerapp.models.Exports;
import com.rennero.connectplus.gst.taxpayerapp.services.SAMService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import static com.rennero.connectplus.gst.taxpayerapp.models.Country.INDIA;
import static com.rennero.connectplus.gst.taxpayerapp.models.Country.UAE;
import static com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat.CSV;
import static com.rennero.connectplus.gst.taxpayerapp.models.ExportFormat.PDF;
import static com.rennero.connectplus.gst.taxpayerapp.models.Exports.FAF;
import static com.rennero.connectplus.gst.taxpayerapp.models.Exports.GSTR1;
import static com.rennero.connectplus.gst.taxpayerapp.models.Exports.GSTR2;
import static com.rennero.connectplus.gst.taxpayerapp.models.Exports.GSTR3b;
import static com.rennero.connectplus.gst.taxpayerapp.models.Exports.GSTR4;
import static com.rennero.connectplus.gst.taxpayerapp.models.Exports.VATRETURN;
import static java.lang.String.format;
import static java.util.regex.Pattern.CASE_INSENSITIVE;
import static java.util.regex.Pattern.compile;

// Posts export usage to SAM analytics for the GST and UAE VAT export endpoints mapped below.
// Any new export type has to be mapped here separately.
@Component
public class SAMAnalyticsInterceptor extends HandlerInterceptorAdapter {
    private static final Log logger = LogFactory.getLog(SAMAnalyticsInterceptor.class);

    @Autowired
    private SAMService samService;

    /**
     * Category label sent with each usage post, injected from the sam.export.category property.
     */
    @Value(value = "${sam.export.category}")
    private String SAM_EXPORT_CATEGORY;

    /**
     * Every pattern is applied with matches(), so it must cover the whole URI; the leading and
     * trailing .* admit any prefix or suffix, and matching ignores case.
     */
    private static final Pattern EXPORT_PATTERN = compile(".*/export/.*", CASE_INSENSITIVE);
    /**
     * URIs where /export/ is directly followed by gstr are left out by isExportRequest, so a URI
     * ending in /export/gstr1 is never reported.
     */
    private static final Pattern EXPORTABLES_PATTERN = compile(".*/export/gstr.*", CASE_INSENSITIVE);
    private static final Pattern GSTR_EXPORT_PATTERN = compile(".*/gst/company/.*/export/.*", CASE_INSENSITIVE);
    private static final Pattern UAE_EXPORT_PATTERN = compile(".*/uae-vat/company/.*/export/.*", CASE_INSENSITIVE);
    private static final Pattern UAE_FAF_EXPORT_PATTERN = compile(".*/company/.*/export/csv/faf", CASE_INSENSITIVE);
    private static final Pattern UAE_VAT_EXPORT_PATTERN = compile(".*/company/.*/export/pdf/.*", CASE_INSENSITIVE);
    /**
     * Builds the section pattern per export code at call time; for a code c it expects
     * /gst/company/{anything}/c/export/{anything} somewhere in the URI.
     */
    private static final Function<String, Pattern> GST_EXPORT_SECTION_PATTERN_PROVIDER = exportCode ->
        compile(
            format(".*/gst/company/.*/%s/export/.*", exportCode),
            CASE_INSENSITIVE
        );
    /**
     * Per-format pattern: the format's string form must come right after /export/ and end the URI.
     */
    private static final Function<ExportFormat, Pattern> GST_EXPORT_FORMAT_PATTERN_PROVIDER = format ->
        compile(
            format(".*/gst/company/.*/export/%s", format),
            CASE_INSENSITIVE
        );

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String requestURI = request.getRequestURI();
        try {
            if (!isExportRequest(requestURI)) {
                return true;
            }

            Map<String, String> exportDetail = extractExportDetail(requestURI);
            // A null detail means no GST section, or no format within the matched section, fitted
            // the URI, so nothing is posted.
            if (exportDetail != null) {
                samService.postExportUsage(SAM_EXPORT_CATEGORY, exportDetail);
            }
        } catch (Exception ex) {
            logger.error(format(
                "Encountered error while processing for SAM analytics. Uri - %s, Error - %s",
                requestURI,
                ex.getMessage()
            ), ex);
        }

        return true;
    }

    private boolean isExportRequest(String requestURI) {
        return EXPORT_PATTERN.matcher(requestURI).matches()
            && !EXPORTABLES_PATTERN.matcher(requestURI).matches();
    }

    private boolean isGSTRExportRequest(String requestURI) {
        return GSTR_EXPORT_PATTERN.matcher(requestURI).matches();
    }

    private boolean isUAEExportRequest(String requestURI) {
        return UAE_EXPORT_PATTERN.matcher(requestURI).matches();
    }

    private Map<String, String> extractExportDetail(String requestURI) {
        if (isGSTRExportRequest(requestURI)) {
            return getGstrExportDetail(requestURI);
        } else if (isUAEExportRequest(requestURI)) {
            return getUaeExportDetail(requestURI);
        }

        // Reached for URIs that pass isExportRequest but are neither GST nor UAE VAT company
        // exports; preHandle catches and logs the exception.
        throw new NotImplementedException();
    }

    private Map<String, String> getGstrExportDetail(String requestURI) {
        // For one export type, returns the analytics map for the first of its export formats whose
        // pattern matches the URI, or null if none matches.
        Function<Exports, Map<String, String>> exportTypeProvider = exports ->
            exports
                .getExportFormats()
                .stream()
                .filter(format -> GST_EXPORT_FORMAT_PATTERN_PROVIDER.apply(format).matcher(requestURI).matches())
                .map(format -> getExportAnalytics(INDIA.name(), exports.getCode(), format.name()))
                .findFirst()
                .orElse(null);

        // Only these four types are checked, in this order. The first whose code sits just before
        // /export/ wins, and its format lookup decides the result, even when that lookup gives
        // null.
        return Stream.of(GSTR1, GSTR2, GSTR3b, GSTR4)
            .filter(exports -> GST_EXPORT_SECTION_PATTERN_PROVIDER.apply(exports.getCode()).matcher(requestURI).matches())
            .map(exportTypeProvider)
            .findFirst()
            .orElse(null);
    }

    private Map<String, String> getUaeExportDetail(String requestURI) {
        // The PDF check runs first. A URI like /uae-vat/company/7/export/pdf/x is reported as UAE,
        // VATRETURN's code and PDF. A URI like /uae-vat/company/7/export/csv/faf falls to the FAF
        // branch and is reported as CSV.
        if (UAE_VAT_EXPORT_PATTERN.matcher(requestURI).matches()) {
            return getExportAnalytics(UAE.name(), VATRETURN.getCode(), PDF.name());
        } else if (UAE_FAF_EXPORT_PATTERN.matcher(requestURI).matches()) {
            return getExportAnalytics(UAE.name(), FAF.getCode(), CSV.name());
        }

        // Any other UAE export URI also ends up as a logged error in preHandle.
        throw new NotImplementedException();
    }

    private Map<String, String> getExportAnalytics(String country, String exports, String exportFormat) {
        // These keys label each posted usage event; the values come straight from the arguments.
        return new HashMap<String, String>() {{
            put("Country", country);
            put("Export Type", exports);
            put("Export Format", exportFormat);
        }};
    }
}
