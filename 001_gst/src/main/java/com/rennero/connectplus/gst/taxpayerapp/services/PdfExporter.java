/*
 * Renders GSTR-3B and VAT return data into HTML templates and converts the result to PDF. Each
 * export fills a model map with the data, the company name from ContextHolder, a month name and a
 * generation timestamp, and passes it to HtmlTemplateRenderer. The rendered HTML file then goes to
 * PdfGenerator through consume. The formatters are created once in initialize, which Spring calls
 * after injection and before the bean is used.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.models.GSTR3b;
import com.rennero.connectplus.gst.taxpayerapp.models.HtmlTemplate;
import com.rennero.connectplus.gst.taxpayerapp.services.pdf.HtmlTemplateRenderer;
import com.rennero.connectplus.gst.taxpayerapp.services.pdf.PdfGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;
import com.rennero.connectplus.gst.taxpayerapp.utils.TemporaryFile;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class PdfExporter {


    @Autowired
    private PdfGenerator pdfGenerator;

    @Autowired
    private HtmlTemplateRenderer htmlTemplateRenderer;

    /**
     * Month names come from the default locale, and getMonths() puts January at index 0.
     */
    private DateFormatSymbols dateFormatSymbols;
    private SimpleDateFormat humanReadableFormat;

    @PostConstruct
    public void initialize() {
        dateFormatSymbols = new DateFormatSymbols();
        // The timestamp shows day, short month name, four-digit year and 24-hour time with
        // seconds.
        humanReadableFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    }

    public TemporaryFile exportGSTR3b(GSTR3b gstr3b, GSTSettingsView gstSettings, Integer month, Integer year) {
        // The authenticated principal must be an AuthenticatableUser, otherwise the cast throws
        // ClassCastException.
        AuthenticatableUser user = (AuthenticatableUser) SecurityContextHolder.getContext().
                getAuthentication().getPrincipal();

        return htmlTemplateRenderer.execute(HtmlTemplate.GSTR3B, new HashMap<String, Object>(){{
            put("gstr3b", gstr3b);
            put("gstSettings", gstSettings);
            put("companyName", ContextHolder.getClientContext().getCompanyName());
            put("loggedInUser", String.format("%s (%s)",user.getName(),user.getRoleName()));
            // The month is 1-based, so month 4 reads index 3, which is April in an English locale;
            // month 0 is out of range and throws.
            put("filingMonth", dateFormatSymbols.getMonths()[month - 1]);
            // The year goes in as a character array, so 2023 becomes the four chars 2, 0, 2, 3,
            // whereas the VAT export passes a string.
            put("financialYear", year.toString().toCharArray());
            put("generationTime", humanReadableFormat.format(new Date()));
        }}).consume(htmlFile -> pdfGenerator.generate(htmlFile));
    }

    public TemporaryFile exportVatReturn(Map<String,Object> vatReturn,Integer month, Integer year) {
      return htmlTemplateRenderer.execute(HtmlTemplate.VATRETURN, new HashMap<String, Object>(){{
          put("vatReturn", vatReturn);
          put("companyName", ContextHolder.getClientContext().getCompanyName());
          put("month", dateFormatSymbols.getMonths()[month - 1]);
          put("year", year.toString());
          put("generationTime", humanReadableFormat.format(new Date()));

      }}).consume(htmlFile -> pdfGenerator.generate(htmlFile));
    }
}
