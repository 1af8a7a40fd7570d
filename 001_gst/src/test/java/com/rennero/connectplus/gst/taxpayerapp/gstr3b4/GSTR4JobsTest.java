/*
 * Seeds four GSTR-4 views for a COMPOSITE company and signs in before each test, then drives the
 * company's GSTR-4 endpoints through MockMvc with financialYear and filingQuarter parameters. The
 * seed holds rows for April to June 2019, July 2019, January 2020 and April 2020, so each expected
 * sum shows which rows a quarter picks up. Tests check JSON summaries, paged previews with their
 * counts, totals and supplier lists, the Excel export read back with POI, and the export catalogue
 * for each filing type. Tests that add outward rows do so only after the checks that rely on the
 * seed.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr3b4;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.startsWith;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/**
 * GSTR-4 of a COMPOSITE company of Karnataka (29), mostly for April-June 2019 (quarter 1 of
 * 2019-2020); July rows and a row of April 2020 lie outside that quarter.
 */
class GSTR4JobsTest extends IntegrationTest {

    /**
     * Composite company whose rows fill every view; its state code 29 decides whether a place of
     * supply is intra or inter state.
     */
    private static final long COMPANY = 401;
    /**
     * Second company, added only by the catalogue test, whose REGULAR filing type gets the other
     * list of exports.
     */
    private static final long REGULAR_COMPANY = 402;
    /**
     * Karnataka GSTIN, used both as the company's own number and as a supplier's, so supplier
     * filters on it match ACME rows.
     */
    private static final String ACME = "29AAACS1111A1Z6";
    /**
     * Supplier GSTIN of state 27, whose rows carry place of supply 33 and so count as inter state.
     */
    private static final String BETA = "27AAPFU0939F1ZV";

    /**
     * Session from signIn in the setup; every call made through the call helpers carries it.
     */
    private MockHttpSession session;

    @BeforeEach
    void rows() throws Exception {
        // The company must exist before its views are seeded and the user signs in.
        company(COMPANY, ACME, 29, "COMPOSITE");
        // clear is given this company and the four views before they are seeded. Quarter 1 of
        // 2019-2020 takes the April to June rows only: July 2019 (INV-3, CN-9) falls in quarter 2,
        // January 2020 in quarter 4, and April 2020 in the next financial year.
        clear(COMPANY, "view_gstr4_summary", "view_gstr4_outwards", "view_gstr4_inv_pur_dtl", "view_gstr4_credit_notes");
        // month, year, company, total sales, sales tax, total purchase, purchase tax
        insert("view_gstr4_summary", new Object[][]{{4, 2019, COMPANY, 10000, 100, 5000, 450},
                {5, 2019, COMPANY, 20000, 200, 3000, 270}, {6, 2019, COMPANY, 5000, 50, 0, 0},
                {7, 2019, COMPANY, 99999, 999, 9999, 99}, {4, 2020, COMPANY, 88888, 888, 8888, 88},
                {1, 2020, COMPANY, 7000, 70, 1000, 90}});
        // month, year, company, rate, turnover, tax payable
        outwards(new Object[][]{{4, 2019, COMPANY, 1, 10000, 100}, {5, 2019, COMPANY, 1, 20000, 200},
                {6, 2019, COMPANY, 1, 5000, 50}, {7, 2019, COMPANY, 2, 7000, 140}, {1, 2020, COMPANY, 5, 3000, 150}});
        // number, date, value, place of supply, rate, taxable, cess, cgst, sgst, igst, supplier GSTIN,
        // reverse charge, invoice type, supplier, sgst %, cgst %, igst %, type, month, year, company
        insert("view_gstr4_inv_pur_dtl", new Object[][]{
                {"INV-1", day("2019-04-10"), 3410, 29, 18, 2000, 0, 180, 180, 0, ACME, false, "R", "Acme", 9, 9, 0, 0, 4, 2019, COMPANY},
                {"INV-1", day("2019-04-10"), 3410, 29, 5, 1000, 0, 25, 25, 0, ACME, false, "R", "Acme", 2.5, 2.5, 0, 0, 4, 2019, COMPANY},
                {"INV-2", day("2019-06-30"), 1120, 33, 12, 1000, 5, 0, 0, 120, BETA, true, "R", "Beta", 0, 0, 12, 0, 6, 2019, COMPANY},
                {"INV-3", day("2019-07-01"), 590, 29, 18, 500, 0, 45, 45, 0, ACME, false, "R", "Acme", 9, 9, 0, 0, 7, 2019, COMPANY},
                {"UR-1", day("2019-05-05"), 420, 29, 5, 400, 0, 10, 10, 0, null, false, null, "Local", 2.5, 2.5, 0, 1, 5, 2019, COMPANY},
                {"UR-2", day("2019-05-06"), 210, 33, 5, 200, 0, 5, 5, 0, null, false, null, "Far", 2.5, 2.5, 0, 1, 5, 2019, COMPANY}});
        // supplier GSTIN, note number, note date, invoice number, invoice date, pre GST, document
        // type, reason, place of supply, note value, rate, taxable, igst, sgst, cgst, cess,
        // supplier, type, inward supply type, reverse charge, month, year, company
        insert("view_gstr4_credit_notes", new Object[][]{
                {ACME, "CN-1", day("2019-05-20"), "INV-1", day("2019-04-10"), false, "C", "SALES_RETURN", 29, 236, 18, 200, 0, 18, 18, 0, "Acme", 0, null, false, 5, 2019, COMPANY},
                {BETA, "DN-1", day("2019-06-15"), "INV-2", day("2019-06-30"), false, "D", "OTHERS", 33, 112, 12, 100, 12, 0, 0, 1, "Beta", 0, null, true, 6, 2019, COMPANY},
                {null, "CN-U1", day("2019-04-25"), "UR-1", day("2019-05-05"), false, "C", "SALES_RETURN", 29, 105, 5, 100, 0, 2.5, 2.5, 0, "Local", 1, "B2BUR", false, 4, 2019, COMPANY},
                {ACME, "CN-9", day("2019-07-02"), "INV-3", day("2019-07-01"), false, "C", "OTHERS", 29, 59, 18, 50, 0, 4.5, 4.5, 0, "Acme", 0, null, false, 7, 2019, COMPANY}});
        // Sign-in runs after the seed, so the session is made once the company's data is in place.
        session = signIn();
    }

    private static Date day(String date) {
        // Turns an ISO yyyy-MM-dd text into a java.sql.Date for a date column.
        return Date.valueOf(date);
    }

    private void insert(String table, Object[][] rows) {
        // One placeholder for each value of the first row, so every row must have that length and
        // the array must not be empty. Six values give "?, ?, ?, ?, ?, ?". Without a column list,
        // the values must follow the table's column order.
        String marks = String.join(", ", Collections.nCopies(rows[0].length, "?"));
        // Runs the one statement as a batch, with one parameter set for each row.
        jdbc.batchUpdate("insert into " + table + " values (" + marks + ")", Arrays.asList(rows));
    }

    private void outwards(Object[][] rows) {
        insert("view_gstr4_outwards", rows);
    }

    private ResultActions call(String path, int quarter, String... params) throws Exception {
        // Defaults the financial year to 2019-2020, the year of most seed rows.
        return call(path, "2019-2020", quarter, params);
    }

    private ResultActions call(String path, String financialYear, int quarter, String... params) throws Exception {
        // Every request goes to this company's path with the session and the year and quarter
        // parameters.
        var request = get("/api/gst/company/" + COMPANY + path).session(session)
                .param("financialYear", financialYear).param("filingQuarter", String.valueOf(quarter));
        // Extra parameters come as name, value pairs, so their count must be even.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    /**
     * Quarter 1 sums: sales 10000+20000+5000=35000, sales tax 100+200+50=350, purchase
     * 5000+3000+0=8000, purchase tax 450+270+0=720. The April 2020 row is left out because its
     * year is 2020.
     */
    @Test
    void summariesAddUpTheQuarterOfTheRightYear() throws Exception {
        call("/composite-summary", 1)
                .andExpect(jsonPath("$.gstr4Summary.totalSales").value("35000.00"))
                .andExpect(jsonPath("$.gstr4Summary.salesTaxPayable").value("350.00"))
                .andExpect(jsonPath("$.gstr4Summary.totalPurchase").value("8000.00"))
                .andExpect(jsonPath("$.gstr4Summary.purchaseTaxPaid").value("720.00"));
        // January to March belong to the financial year's end year
        call("/composite-summary", 4).andExpect(jsonPath("$.gstr4Summary.totalSales").value("7000.00"));
        // A quarter outside 1 to 4 fails with a server error.
        call("/composite-summary", 5).andExpect(status().is5xxServerError());

        // Outward totals come from the outwards view. B2B tax paid is 535: INV-1 has 180+180 and
        // 25+25, and INV-2 has IGST 120 plus cess 5. Unregistered tax is 10+10 plus 5+5, which
        // gives 30. Note tax is 49: CN-1 has 18+18, and DN-1 has IGST 12 plus cess 1. INV-3 and
        // CN-9 of July are left out.
        call("/gstr-4/summary", 1)
                .andExpect(jsonPath("$.outwardSuppliesSummary.totalTurnOver").value(35000))
                .andExpect(jsonPath("$.outwardSuppliesSummary.taxPayable").value(350))
                // invoices, not lines, are counted: INV-1 has two rates
                .andExpect(jsonPath("$.b2bInwardSuppliesSummary.invoiceCount").value(2))
                .andExpect(jsonPath("$.b2bInwardSuppliesSummary.totalPurchase").value("4000.00"))
                .andExpect(jsonPath("$.b2bInwardSuppliesSummary.taxPaid").value("535.00"))
                .andExpect(jsonPath("$.b2bUnregInwardSuppliesSummary.invoiceCount").value(2))
                .andExpect(jsonPath("$.b2bUnregInwardSuppliesSummary.taxPaid").value("30.00"))
                .andExpect(jsonPath("$.regCreditDebitNotesSummary.noteCount").value(2))
                .andExpect(jsonPath("$.regCreditDebitNotesSummary.taxAmount").value(49.0))
                .andExpect(jsonPath("$.unregCreditDebitNotesSummary.returnTaxableValue").value(100.0));
    }

    @Test
    void outwardAndInwardPreviewsWithCountsAndSuppliers() throws Exception {
        // The three months at rate 1 merge into a single item of 35000, so the count is 1.
        call("/preview/gstr4/outward-supplies", 1)
                .andExpect(jsonPath("$.items[0].businessTaxRate").value(1))
                .andExpect(jsonPath("$.items[0].totalTurnover").value(35000));
        call("/preview/gstr4/outward-supplies/count", 1).andExpect(jsonPath("$.totalCount").value(1));

        // the last day of the quarter is in, the first of the next is not
        call("/preview/gstr4/b2b-inward-supplies", 1, "page", "0", "size", "10")
                .andExpect(jsonPath("$.items[*].invoiceNumber").value(containsInAnyOrder("INV-1", "INV-1", "INV-2")))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-2')].placeOfSupply").value("33-Tamil Nadu"))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-2')].reverseCharge").value("Y"));
        // INV-1's two rate lines count as 2 rows, with taxable value 2000+1000=3000. The total row
        // puts its row count in the invoiceNumber column.
        call("/preview/gstr4/b2b-inward-supplies/count", 1, "supplierGstin", ACME)
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.invoiceNumber").value("2 rows"))
                .andExpect(jsonPath("$.total.taxableValue").value("3000.00"));
        // Suppliers come from the B2B rows of the quarter, one entry for each GSTIN.
        call("/preview/gstr4/b2b-inward-supplies/suppliers", 1)
                .andExpect(jsonPath("$[*].gstIn").value(containsInAnyOrder(ACME, BETA)));

        // UR-2 goes to another state (33) but carries central and state tax
        call("/preview/gstr4/unreg-inward-supplies", 1, "page", "0", "size", "10")
                .andExpect(jsonPath("$.items[*].invoiceNumber").value(containsInAnyOrder("UR-1", "UR-2")))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='UR-1')].errors[*]").isEmpty())
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='UR-2')].errors[*].message",
                        hasItem("CGST Amount should be Zero for an Interstate Supply")));
        // Filtering on supplier name keeps UR-1 only, with taxable value 400.
        call("/preview/gstr4/unreg-inward-supplies/count", 1, "supplierName", "Local")
                .andExpect(jsonPath("$.totalCount").value(1))
                .andExpect(jsonPath("$.total.taxableValue").value("400.00"));
        // Unregistered suppliers are listed by name.
        call("/preview/gstr4/unreg-inward-supplies/suppliers", 1)
                .andExpect(jsonPath("$[*].name").value(containsInAnyOrder("Far", "Local")));
    }

    @Test
    void creditDebitNotePreviewsWithCountsAndSuppliers() throws Exception {
        // DN-1's document type D is shown as Debit Note.
        call("/preview/gstr4/reg-credit-debit-notes", 1, "page", "0", "size", "10")
                .andExpect(jsonPath("$.items[*].creditNoteNumber").value(containsInAnyOrder("CN-1", "DN-1")))
                .andExpect(jsonPath("$.items[?(@.creditNoteNumber=='DN-1')].documentType").value("Debit Note"));
        // The returned taxable values add up as 200 for CN-1 plus 100 for DN-1, which gives 300.
        call("/preview/gstr4/reg-credit-debit-notes/count", 1)
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.returnTaxableValue").value("300.00"));
        // totals by supplier and by note come from the GSTR-4 notes too
        call("/preview/gstr4/reg-credit-debit-notes/count", 1, "supplierGstin", ACME)
                .andExpect(jsonPath("$.totalCount").value(1))
                .andExpect(jsonPath("$.total.creditNoteNumber").value("1 rows"))
                .andExpect(jsonPath("$.total.returnTaxableValue").value("200.00"));
        // Supplier and note number filters combine, so the totals cover DN-1 alone, with IGST 12.
        call("/preview/gstr4/reg-credit-debit-notes/count", 1, "supplierGstin", BETA, "creditNoteNumber", "DN-1")
                .andExpect(jsonPath("$.total.igstAmount").value("12.00"));
        // Each supplier entry lists its notes; CN-1 and DN-1 are the first notes of ACME and BETA.
        call("/preview/gstr4/reg-credit-debit-notes/suppliers", 1)
                .andExpect(jsonPath("$[*].creditNotes[0].number").value(containsInAnyOrder("CN-1", "DN-1")));

        // Only CN-U1 falls in the quarter; its inward supply type B2BUR is passed through.
        call("/preview/gstr4/unreg-credit-debit-notes", 1, "page", "0", "size", "10")
                .andExpect(jsonPath("$.items[0].cdnInwardSupplyType").value("B2BUR"));
        // CN-U1's SGST of 2.5 is shown with two decimals.
        call("/preview/gstr4/unreg-credit-debit-notes/count", 1, "supplierName", "Local")
                .andExpect(jsonPath("$.total.creditNoteNumber").value("1 rows"))
                .andExpect(jsonPath("$.total.sgstAmount").value("2.50"));
        // Local is the only unregistered supplier with a note in the quarter.
        call("/preview/gstr4/unreg-credit-debit-notes/suppliers", 1)
                .andExpect(jsonPath("$[0].name").value("Local"));
    }

    private HSSFWorkbook excel(String financialYear, int quarter) throws Exception {
        // The export must answer 200 with the legacy Excel content type before its bytes are
        // parsed.
        byte[] xls = call("/gstr-4/export/excel", financialYear, quarter)
                .andExpect(status().isOk())
                .andExpect(content().contentType("application/vnd.ms-excel"))
                .andReturn().getResponse().getContentAsByteArray();
        // HSSFWorkbook reads the binary .xls format, which matches the content type checked above.
        return new HSSFWorkbook(new ByteArrayInputStream(xls));
    }

    private static String text(Sheet sheet, int row, int... cells) {
        // DataFormatter gives each cell's text as the sheet would show it, so numbers and dates
        // compare as strings.
        DataFormatter formatter = new DataFormatter();
        Row r = sheet.getRow(row);
        // Joins the chosen cells with "|". For example, cells 1, 3 and 4 of the Home sheet give
        // GSTIN|2019|Apr-Jun.
        return String.join("|", Arrays.stream(cells).mapToObj(c -> formatter.formatCellValue(r.getCell(c))).toArray(String[]::new));
    }

    /** The data rows (from row 6 on), in the given cells. */
    private static List<String> rows(Sheet sheet, int... cells) {
        // Row indexes are 0-based and the range includes getLastRowNum, so every written row from
        // index 6 on is read.
        return IntStream.rangeClosed(6, sheet.getLastRowNum()).mapToObj(row -> text(sheet, row, cells)).collect(Collectors.toList());
    }

    @Test
    void excelHoldsTheQuarterInTheSheetsOfTheOfflineTool() throws Exception {
        // The Home sheet states the GSTIN, the year and the months of the quarter.
        try (HSSFWorkbook book = excel("2019-2020", 1)) {
            assertThat(text(book.getSheet("Home"), 6, 1, 3, 4)).isEqualTo(ACME + "|2019|Apr-Jun");
            Sheet b2b = book.getSheet("4-A&B(B2B)");
            // B2B cells show dates as dd-MM-yyyy, the place of supply with its state name, reverse
            // charge as Yes or No, invoice type R as Regular, and the cess in cell 13.
            assertThat(rows(b2b, 1, 2, 3, 4, 5, 6, 7, 8, 9, 13)).containsExactlyInAnyOrder(
                    ACME + "|INV-1|10-04-2019|3410|29-Karnataka|No|Regular|18|2000|0",
                    ACME + "|INV-1|10-04-2019|3410|29-Karnataka|No|Regular|5|1000|0",
                    BETA + "|INV-2|30-06-2019|1120|33-Tamil Nadu|Yes|Regular|12|1000|5");
            // the template's totals are worked out again over the rows written
            assertThat(b2b.getRow(3).getCell(9).getNumericCellValue()).isEqualTo(4000);
            // UR-1's place of supply 29 matches the company state and is Intra State; UR-2's 33 is
            // Inter State.
            assertThat(rows(book.getSheet("4C(B2BUR)"), 1, 5, 7)).containsExactlyInAnyOrder("UR-1|Intra State|400", "UR-2|Inter State|200");
            // The notes sheet takes the supply type from the place of supply against state 29. It
            // shows BETA's true reverse charge as Yes and DN-1's cess of 1 in cell 16.
            assertThat(rows(book.getSheet("5B(CDNR)"), 1, 2, 3, 7, 8, 9, 10, 11, 12, 16)).containsExactlyInAnyOrder(
                    ACME + "|CN-1|20-05-2019|Credit Note|Intra State|No|236|18|200|0",
                    BETA + "|DN-1|15-06-2019|Debit Note|Inter State|Yes|112|12|100|1");
            // Only CN-U1 is in the quarter, so the check is exact: note number, invoice UR-1, type
            // B2BUR, value 105, rate 5, taxable 100.
            assertThat(rows(book.getSheet("5B(CDNUR)"), 1, 3, 8, 9, 10, 11)).containsExactly("CN-U1|UR-1|B2BUR|105|5|100");
            Sheet txos = book.getSheet("6(TXOS)");
            // Row 6 of TXOS holds the 1% turnover of 35000.
            assertThat(txos.getRow(6).getCell(2).getNumericCellValue()).isEqualTo(35000);
            // The cell holds 175, which is half of the 350 payable at 1% on 35000.
            assertThat(txos.getRow(6).getCell(3).getNumericCellValue()).isEqualTo(175);
        }
    }

    @Test
    void outwardTurnoverGoesToTheRowOfItsCompositeRate() throws Exception {
        // Quarter 2 holds only July's rate 2 row, which lands in row 7 with 7000.
        try (HSSFWorkbook book = excel("2019-2020", 2)) {
            assertThat(text(book.getSheet("6(TXOS)"), 7, 1, 2)).isEqualTo("2|7000");
        }
        try (HSSFWorkbook book = excel("2019-2020", 4)) {
            // Quarter 4 is January to March, labelled with the year 2020.
            assertThat(text(book.getSheet("Home"), 6, 3, 4)).isEqualTo("2020|Jan-Mar");
            assertThat(text(book.getSheet("6(TXOS)"), 8, 1, 2)).isEqualTo("5|3000");
            // 3000 at 5% is 150, and the cell holds half of that, 75.
            assertThat(book.getSheet("6(TXOS)").getRow(8).getCell(3).getNumericCellValue()).isEqualTo(75);
            // With no 1% turnover in quarter 4, the 1% row is left empty.
            assertThat(text(book.getSheet("6(TXOS)"), 6, 2)).isEmpty();
        }

        // An October 2019 row with rate 3 makes quarter 3 contain a rate the export refuses.
        outwards(new Object[][]{{10, 2019, COMPANY, 3, 1000, 30}});
        // The export answers 422 with a message naming the rate with two decimals.
        call("/gstr-4/export/excel", 3).andExpect(status().isUnprocessableEntity())
                .andExpect(content().string(startsWith("Invalid Composite Tax Percentage - 3.00")));
        // Two rates in one quarter of 2018-2019 are refused as a whole. Quarter 2 of 2019-2020 has
        // one rate and exports.
        outwards(new Object[][]{{4, 2018, COMPANY, 1, 1000, 10}, {5, 2018, COMPANY, 2, 1000, 20}});
        call("/gstr-4/export/excel", "2018-2019", 1).andExpect(status().isUnprocessableEntity())
                .andExpect(content().string(startsWith("GSTR4 Outward supplies contains more than one tax percent entry")));
    }

    @Test
    void exportCatalogueFollowsTheFilingType() throws Exception {
        // A REGULAR company of state 27, added only here.
        company(REGULAR_COMPANY, BETA, 27, "REGULAR");
        // Signs in again after the second company is added, and the tests use this new session.
        session = signIn();
        // The composite company is offered only GSTR4, as Excel.
        mvc.perform(get("/api/gst/company/{id}/export/gstr", COMPANY).session(session))
                .andExpect(jsonPath("$[*].name").value(contains("GSTR4")))
                .andExpect(jsonPath("$[0].exportFormats").value(contains("EXCEL")));
        // The regular company gets five returns in this order. The first offers PDF and JSON, and
        // the third lists B2BUR among its filing reports.
        mvc.perform(get("/api/gst/company/{id}/export/gstr", REGULAR_COMPANY).session(session))
                .andExpect(jsonPath("$[*].name").value(contains("GSTR3b", "GSTR1", "GSTR2", "GSTR2A", "GSTR2A_RECONCILE")))
                .andExpect(jsonPath("$[0].exportFormats").value(contains("PDF", "JSON")))
                .andExpect(jsonPath("$[2].filingReports", hasItem("B2BUR")));
    }
}
