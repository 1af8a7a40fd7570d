/*
 * Shared setup for the GSTR-2 / 2A tests. companyWithPurchases creates the company, runs the
 * purchases script for its id, and stores the session that fetch sends with every request.
 * Subclasses supply the id, and fetch adds the July 2018 period to each URI. zip, workbook and
 * cell read the export answers back.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr2;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/** The GSTR-2 / 2A tests' company with the July 2018 purchases of gstr2/purchases.sql, signed in. */
abstract class Gstr2TestBase extends IntegrationTest {

    static final String GSTIN = "29AAACS1111A1Z6";
    static final String PERIOD = "filingMonth=7&financialYear=2018-2019";

    MockHttpSession session;

    /**
     * Order matters: the company and the script come before signIn, and fetch would run with no
     * session until this method has been called.
     */
    void companyWithPurchases(long companyId) throws Exception {
        company(companyId, GSTIN, 29, "REGULAR");
        // Every occurrence of the text COMPANY in the script becomes the id, and the whole script
        // is run as one statement string.
        jdbc.execute(resource("/gstr2/purchases.sql").replace("COMPANY", String.valueOf(companyId)));
        session = signIn();
    }

    abstract long companyId();

    /** GET of G + uri for July 2018. */
    ResultActions fetch(String uri) throws Exception {
        // Adds PERIOD after & when the URI already has a query, and after ? when it does not. For
        // example, /gstr-2/summary becomes /gstr-2/summary?filingMonth=7&financialYear=2018-2019.
        return mvc.perform(get("/api/gst/company/" + companyId() + uri + (uri.contains("?") ? "&" : "?") + PERIOD)
                .session(session));
    }

    /** The zip a GET answers, as entry name to text. */
    Map<String, String> zip(String uri) throws Exception {
        byte[] body = fetch(uri).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        // A TreeMap keeps the entries sorted by name, which containsExactly in the tests relies
        // on.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // ISO-8859-1 maps each byte to one char and back, so binary xlsx entries survive
                // as Strings and workbook() can rebuild the same bytes.
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
        }
        return entries;
    }

    static XSSFWorkbook workbook(String zipEntry) throws IOException {
        return new XSSFWorkbook(new ByteArrayInputStream(zipEntry.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** Text of a cell, "" when absent. */
    static String cell(XSSFWorkbook workbook, String sheet, int row, int column) {
        var r = workbook.getSheet(sheet).getRow(row);
        return r == null || r.getCell(column) == null ? "" : r.getCell(column).toString();
    }

    static String resource(String path) throws IOException {
        return new String(Gstr2TestBase.class.getResourceAsStream(path).readAllBytes(), StandardCharsets.UTF_8);
    }
}
