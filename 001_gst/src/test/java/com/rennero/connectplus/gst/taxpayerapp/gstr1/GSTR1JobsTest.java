/*
 * Checks the GSTR-1 preview lists, counts with totals, summaries and JSON, CSV and Excel exports
 * of company 200 against figures summed by hand from the fixture rows. Before each test, rows()
 * registers the company in state 27, load() clears the company's rows in TABLES and runs
 * gstr1/outward-supplies.sql with the company id substituted, and signIn() stores the session in a
 * field. The get/perform/json helpers prefix the company path, attach that session and require
 * status 200. Export tests unzip the response into a name-sorted map and read CSV text lines or
 * workbook cells through POI.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr1;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;
import com.rennero.connectplus.gst.taxpayerapp.repo.gstr1.B2CSOutwardSuppliesRepo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The GSTR-1 jobs on the rows of gstr1/outward-supplies.sql: April and May 2019 (FY 2019-2020), home
 * state 27. Expected figures are the sums of those rows; July 2019 and April 2020 rows stay out.
 */
class GSTR1JobsTest extends IntegrationTest {

    /**
     * Package-visible and static so load() can be reused with another JdbcTemplate and company.
     * Each listed table must have a company_id column, because load() deletes by it.
     */
    static final String[] TABLES = {"view_gst_inv_wise_sale_dtl", "view_gst_b2cs_sale_details",
        "view_gstr1_hsn_sac_summary", "view_gst_credit_notes", "view_gst_nil_rated_sales", "view_gst_advance_received",
        "view_gst_advance_adjusted", "view_gst_document_issued", "view_gst_1_summary", "view_gst_3b_summary"};

    private static final long COMPANY = 200;
    /**
     * filingMonth is repeated, so the endpoints receive the two months 4 and 5 of FY 2019-2020 as
     * one period.
     */
    private static final String APR_MAY = "financialYear=2019-2020&filingMonth=4&filingMonth=5";
    /**
     * One page of 20 is larger than any section of the fixture, so list assertions see every row.
     */
    private static final String PAGE = "page=0&size=20&" + APR_MAY;

    /**
     * Replaced before each test by rows(). perform() attaches it to every request.
     */
    private MockHttpSession session;

    @Autowired
    private B2CSOutwardSuppliesRepo b2csRepo;

    /** Loads gstr1/outward-supplies.sql for the company after clearing its rows. */
    static void load(JdbcTemplate jdbc, long company) throws IOException {
        // Clears before loading, so a database reused across runs holds only one copy of the
        // fixture and the expected sums stay valid.
        for (String table : TABLES) {
            jdbc.update("delete from " + table + " where company_id = ?", company);
        }
        // ":company" is substituted as plain text, not bound as a parameter, and the whole script
        // is sent in one execute call. For company 200, every ":company" in the SQL becomes 200.
        jdbc.execute(new String(new ClassPathResource("gstr1/outward-supplies.sql").getInputStream().readAllBytes(),
                StandardCharsets.UTF_8).replace(":company", String.valueOf(company)));
    }

    @BeforeEach
    void rows() throws Exception {
        // company() must run before signIn(), because it creates the user row that sign-in checks.
        company(COMPANY, "27AAPFU0939F1ZV", 27, "REGULAR");
        load(jdbc, COMPANY);
        session = signIn();
    }

    /**
     * Hides the static MockMvcRequestBuilders.get, which is why the later calls spell out the
     * class. For example, get("/summary?...") requests /api/gst/company/200/summary?....
     */
    private ResultActions get(String path) throws Exception {
        return perform(MockMvcRequestBuilders.get("/api/gst/company/" + COMPANY + path));
    }

    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        // Every helper call fails at once on a non-200 status, before any JSON assertion runs.
        return mvc.perform(request.session(session)).andExpect(status().isOk());
    }

    private String json(String path) throws Exception {
        return get(path).andReturn().getResponse().getContentAsString();
    }

    /**
     * JsonPath returns Integer or Double elements depending on the number. They are summed as
     * doubles and then rounded to cents, for example 254237.29 + 250000 compares exactly equal to
     * 504237.29 despite floating-point error. An empty match sums to 0.
     */
    private static double sum(String json, String path) {
        List<Number> values = JsonPath.read(json, path);
        return Math.round(values.stream().mapToDouble(Number::doubleValue).sum() * 100) / 100.0;
    }

    /**
     * B2 appears twice because each rate line of an invoice is its own row, so the count is 4 rows
     * across three invoices.
     */
    @Test
    void b2bPreviewListsCountsFiltersAndNamesItsCustomers() throws Exception {
        get("/preview/b2b-outward-supplies?" + PAGE)
            .andExpect(jsonPath("$.items[*].invoiceNumber", containsInAnyOrder("B1", "B2", "B2", "B3")))
            .andExpect(jsonPath("$.items[*].errors[*]", empty()));
        get("/preview/b2b-outward-supplies/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(4))
            .andExpect(jsonPath("$.total.taxableValue").value("4500.00")) // 1000 + 1000 + 500 + 2000
            .andExpect(jsonPath("$.total.cgstAmount").value("270.00")) // 90 + 180
            .andExpect(jsonPath("$.total.igstAmount").value("145.00")); // 120 + 25
        get("/preview/b2b-outward-supplies/customers?" + APR_MAY)
            .andExpect(jsonPath("$[?(@.name == 'Alpha Traders')].invoices[*].number", containsInAnyOrder("B1", "B3")))
            .andExpect(jsonPath("$[?(@.name == 'Beta Stores')].gstIn", contains("29AAACB2894G1ZJ")));

        // Filter tests need param() on a request builder, so they build the full path here instead
        // of passing a string to get().
        String g = "/api/gst/company/" + COMPANY + "/preview/b2b-outward-supplies";
        // The invoice-number filter keeps both rate lines of B2, 1000 and 500, and the count
        // agrees: 2 rows, 1500.
        perform(MockMvcRequestBuilders.get(g + "?" + PAGE).param("invoiceNumber", "B2"))
            .andExpect(jsonPath("$.items[*].taxableValue", containsInAnyOrder("1000.00", "500.00")));
        perform(MockMvcRequestBuilders.get(g + "/count?" + APR_MAY).param("invoiceNumber", "B2"))
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.taxableValue").value("1500.00"));
        perform(MockMvcRequestBuilders.get(g + "?" + PAGE).param("customerName", "Alpha Traders"))
            .andExpect(jsonPath("$.items[*].invoiceNumber", containsInAnyOrder("B1", "B3")));
        // The customer filter keeps B1 and B3, 1000 + 2000 = 3000.
        perform(MockMvcRequestBuilders.get(g + "/count?" + APR_MAY).param("customerName", "Alpha Traders"))
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.taxableValue").value("3000.00"));
    }

    /**
     * B2C-large and export rows live in the same invoice table as B2B ones. Each preview must show
     * only its own type, so B1 to B3 appear in none of them.
     */
    @Test
    void b2clAndExportPreviewsHoldOnlyTheirTransactionType() throws Exception {
        get("/preview/b2cl-outward-supplies?" + PAGE)
            .andExpect(jsonPath("$.items[*].invoiceNumber", containsInAnyOrder("L1", "L2")));
        get("/preview/b2cl-outward-supplies/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.taxableValue").value("504237.29")) // 254237.29 + 250000
            .andExpect(jsonPath("$.total.igstAmount").value("75762.71")); // 45762.71 + 30000
        get("/preview/b2cl-outward-supplies/customers?" + APR_MAY)
            .andExpect(jsonPath("$[*].name", containsInAnyOrder("Walkin One", "Walkin Two")));
        get("/preview/export-outward-supplies?" + PAGE)
            .andExpect(jsonPath("$.items[*].shippingBillNo", containsInAnyOrder("1234567", "7654321")))
            .andExpect(jsonPath("$.items[*].errors[*]", empty()));
        get("/preview/export-outward-supplies/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.taxableValue").value("15000.00")); // 5000 + 10000
    }

    /**
     * Rows of the two months with the same place of supply and rate merge into one item, for
     * example 10000 + 20000 = 30000. The place outside state 27 is flagged inter-state.
     */
    @Test
    void b2csPreviewGroupsRowsOfTheMonthsByPlaceAndRate() throws Exception {
        get("/preview/b2cs-outward-supplies?" + PAGE)
            .andExpect(jsonPath("$.items[*].taxableValue", containsInAnyOrder("30000.00", "5000.00"))) // 10000 + 20000
            .andExpect(jsonPath("$.items[?(@.taxableValue == '5000.00')].interStateSupply", contains(true)));
        get("/preview/b2cs-outward-supplies/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.taxableValue").value("35000.00"))
            .andExpect(jsonPath("$.total.cgstAmount").value("2700.00"));

        // A July row through an e-commerce operator keeps its own key beside the one without.
        jdbc.update("insert into view_gst_b2cs_sale_details values ('OE', 27, 18, 700, 0, '27AAPFU0939F1ZV', 63, 63, 0, null, 7, 2019, ?)", COMPANY);
        // Reads the July rows straight from the repository, since July falls outside every period
        // the endpoints are asked for. The row without an operator reads back with an empty
        // operator GSTIN, giving " 70000", beside the new "GSTIN 700" row. intValue drops any
        // fraction.
        List<String> july = new ArrayList<>();
        b2csRepo.findAll().forEach(row -> {
            if (row.getCompanyId() == COMPANY && row.getInvoiceMonth() == 7) {
                july.add(row.getEcommerceGstIn() + " " + row.getTaxableValue().intValue());
            }
        });
        assertThat(july, containsInAnyOrder(" 70000", "27AAPFU0939F1ZV 700"));
    }

    /**
     * Each HSN code appears once with quantities and values summed over April and May, for example
     * 300.00 total quantity for 1001.
     */
    @Test
    void hsnSummaryPreviewSumsEachCodeOverTheMonths() throws Exception {
        get("/preview/outward-supplies-hsn-summary?" + PAGE)
            .andExpect(jsonPath("$.items[?(@.hsnSacCode == '1001')].totalQuantity", contains("300.00")))
            .andExpect(jsonPath("$.items[?(@.hsnSacCode == '8471')].taxableValue", contains("1000.00")));
        get("/preview/outward-supplies-hsn-summary/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.taxableValue").value("4000.00")) // 1000 + 2000 + 1000
            .andExpect(jsonPath("$.total.totalValue").value("4660.00")); // 1180 + 2360 + 1120
    }

    /**
     * Notes whose invoice went to a registered customer fall under reg-...; B2CL and export notes
     * fall under unreg-....
     */
    @Test
    void registeredNotesAreTheB2BOnesAndUnregisteredTheOthers() throws Exception {
        get("/preview/reg-outward-credit-debit-notes?" + PAGE)
            .andExpect(jsonPath("$.items[*].creditNoteNumber", containsInAnyOrder("CN1", "DN1")));
        get("/preview/reg-outward-credit-debit-notes/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.returnTaxableValue").value("300.00")); // 100 + 200
        get("/preview/reg-outward-credit-debit-notes/customers?" + APR_MAY)
            .andExpect(jsonPath("$[?(@.name == 'Beta Stores')].creditNotes[*].number", contains("DN1")));
        get("/preview/unreg-outward-credit-debit-notes?" + PAGE)
            .andExpect(jsonPath("$.items[*].creditDebitNoteType", containsInAnyOrder("B2CL", "EXP_WPAY")));
        get("/preview/unreg-outward-credit-debit-notes/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.igstAmount").value("1980.00")); // 1800 + 180
        get("/preview/unreg-outward-credit-debit-notes/customers?" + APR_MAY)
            .andExpect(jsonPath("$[*].name", containsInAnyOrder("Walkin One", "Overseas B")));
    }

    /**
     * Each section's count and total match its list: for example the two nil-rated rows, 500 + 700
     * = 1200, and a single adjusted advance.
     */
    @Test
    void nilRatedAdvancesAndDocumentsPreviews() throws Exception {
        get("/preview/nil-rated-outward-supplies?" + PAGE)
            .andExpect(jsonPath("$.items[*].nilRatedAmount", containsInAnyOrder("500.00", "700.00")));
        get("/preview/nil-rated-outward-supplies/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.nilRatedAmount").value("1200.00"));
        get("/preview/advance-received?" + PAGE)
            .andExpect(jsonPath("$.items[*].receivedTaxableValue", containsInAnyOrder("1000.00", "2000.00")));
        get("/preview/advance-received/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.total.igstAmount").value("240.00"));
        get("/preview/advance-adjusted?" + PAGE)
            .andExpect(jsonPath("$.items[*].adjustedTaxableValue", contains("500.00")));
        get("/preview/advance-adjusted/count?" + APR_MAY)
            .andExpect(jsonPath("$.totalCount").value(1))
            .andExpect(jsonPath("$.total.cgstAmount").value("45.00"));
        get("/preview/document-issued?" + PAGE)
            .andExpect(jsonPath("$.items[*].docIssueType",
                containsInAnyOrder("Invoices for outward supply", "Invoices for outward supply", "Credit Note")));
        get("/preview/document-issued/count?" + APR_MAY).andExpect(jsonPath("$.totalCount").value(3));
    }

    /**
     * /summary takes one filingMonth for the GSTR-3B part and repeated gstr1FilingMonth for the
     * GSTR-1 part. The second request shows a single month (5) narrows every section.
     */
    @Test
    void summariesOfOneAndOfSeveralMonths() throws Exception {
        get("/summary?financialYear=2019-2020&filingMonth=4&gstr1FilingMonth=4&gstr1FilingMonth=5")
            .andExpect(jsonPath("$.gstr3BSummary.netTaxPayable").value("600.00"))
            .andExpect(jsonPath("$.gstr1Summary.taxableValue").value("12500.00")) // 4500 + 8000
            .andExpect(jsonPath("$.gstr1Summary.invoiceCount").value(9));
        get("/gstr-1/summary?" + APR_MAY)
            .andExpect(jsonPath("$.b2bSupplies.invoiceCount").value(3))
            .andExpect(jsonPath("$.b2bSupplies.taxAmount").value("685.00")) // 180 + 120 + 25 + 360
            .andExpect(jsonPath("$.exportedSupplies.taxableValue").value("15000.00"))
            .andExpect(jsonPath("$.b2CSOutwardSupplies.taxAmount").value("6000.00")) // 1800 + 600 + 3600
            .andExpect(jsonPath("$.hsnSummary.taxAmount").value("660.00")) // 90 + 90 + 120 + 180 + 180
            .andExpect(jsonPath("$.b2bCreditDebitNotes.noteCount").value(2))
            .andExpect(jsonPath("$.unRegCreditDebitNotes.taxableValue").value("11000.00"))
            .andExpect(jsonPath("$.nilRatedSupplies.exemptedAmount").value("300.00"))
            .andExpect(jsonPath("$.advanceReceived.taxAmount").value("420.00")) // 90 + 90 + 240
            .andExpect(jsonPath("$.advanceAdjusted.taxableValue").value("500.00"))
            .andExpect(jsonPath("$.documentIssuedSummary.netIssuedInvoices").value(90)); // 48 + 40 + 2
        get("/gstr-1/summary?financialYear=2019-2020&filingMonth=5")
            .andExpect(jsonPath("$.b2bSupplies.taxableValue").value("2000.00"))
            .andExpect(jsonPath("$.b2CSOutwardSupplies.taxableValue").value("20000.00"))
            .andExpect(jsonPath("$.documentIssuedSummary.totalInvoices").value(42)); // 40 + 2
    }

    /**
     * The extra row is added before the export, so the export sums below include its 1000 and
     * 11800.
     */
    @Test
    void jsonExportCarriesEverySectionWithTheTotalsOfTheRows() throws Exception {
        // A second rate line of export invoice E2 is a second item of that invoice.
        jdbc.update("insert into view_gst_inv_wise_sale_dtl values ('E2', '2019-05-25', 11800, 97, 5, 1000, 0, null, 0, 0, 50,"
            + " null, 'INBOM1', '7654321', '2019-05-27', null, false, 'R', 'Overseas B', 0, 0, 5, 'WPAY', 2, null, 5, 2019, ?)", COMPANY);
        // The file name is the company name, financial year and months joined by underscores, and
        // fp is the last month of the period followed by the year (052019).
        String json = get("/gstr-1/export/json?prevFpTurnOver=100000&aprToJunTurnOver=25000&" + APR_MAY)
            .andExpect(header().string("Content-disposition", "attachment;filename=Company 200_2019-2020_4_5.json"))
            .andExpect(jsonPath("$.gstin").value("27AAPFU0939F1ZV"))
            .andExpect(jsonPath("$.fp").value("052019"))
            .andExpect(jsonPath("$.b2b[*].ctin", containsInAnyOrder("27AAPFU0939F1ZV", "29AAACB2894G1ZJ")))
            .andExpect(jsonPath("$.b2cs[?(@.pos == '29')].sply_ty", contains("INTER")))
            .andExpect(jsonPath("$.b2cs[?(@.pos == '27')].sply_ty", contains("INTRA")))
            .andExpect(jsonPath("$.at[?(@.pos == '29')].sply_ty", contains("INTER")))
            .andExpect(jsonPath("$.cdnur[*].typ", containsInAnyOrder("B2CL", "EXP_WPAY")))
            .andReturn().getResponse().getContentAsString();

        assertEquals(4500, sum(json, "$.b2b[*].inv[*].itms[*].itm_det.txval"));
        assertEquals(145, sum(json, "$.b2b[*].inv[*].itms[*].itm_det.iamt"));
        // The four B2B rows fold into three inv entries, because both rate lines of B2 become
        // items of one invoice.
        assertEquals(3, ((List<?>) JsonPath.read(json, "$.b2b[*].inv[*]")).size());
        assertEquals(504237.29, sum(json, "$.b2cl[*].inv[*].itms[*].itm_det.txval"));
        assertEquals(16800, sum(json, "$.exp[*].inv[*].val"));
        // E2's items now hold its original 10000 line plus the inserted 1000 line.
        assertEquals(11000, sum(json, "$.exp[*].inv[?(@.inum == 'E2')].itms[*].txval"));
        assertEquals(35000, sum(json, "$.b2cs[*].txval"));
        assertEquals(300, sum(json, "$.cdnr[*].nt[*].itms[*].itm_det.txval"));
        assertEquals(11000, sum(json, "$.cdnur[*].itms[*].itm_det.txval"));
        assertEquals(4000, sum(json, "$.hsn.data[*].txval"));
        assertEquals(3000, sum(json, "$.at[*].itms[*].ad_amt"));
        assertEquals(500, sum(json, "$.txpd[*].itms[*].ad_amt"));
        assertEquals(1200, sum(json, "$.nil.inv[*].nil_amt"));
        // 48 + 40 + 2 net issued: each document row's total minus its cancelled ones, as in the
        // CSV check below.
        assertEquals(90, sum(json, "$.doc_issue.doc_det[*].docs[*].net_issue"));
    }

    @Test
    void csvExportZipsTheOfflineToolFilesOfEachSection() throws Exception {
        // recordCountPerFile=100 exceeds every section's rows, so each section fits in a single
        // 0_... file.
        Map<String, String> files = unzip(get("/gstr-1/export/csv?recordCountPerFile=100&" + APR_MAY)
            .andExpect(header().string("Content-disposition", "attachment;filename=Company 200_2019-2020_4_5.zip"))
            .andReturn().getResponse().getContentAsByteArray());

        // One CSV per section in the zip.
        assertEquals(11, files.size());
        // One row per invoice rate line, after subtracting the header line: 4.
        assertEquals(4, lines(files.get("files/b2b_invoices/0_b2b_invoices.csv")).size() - 1);
        assertTrue(files.get("files/b2c_large_invoices/0_b2c_large_invoices.csv").contains("L2,15-May-19,280000.00,33-Tamil Nadu"));
        assertTrue(files.get("files/exports_invoices/0_exports_invoices.csv").contains("WPAY,E2,25-May-19,11800.00,INBOM1,7654321"));
        assertTrue(files.get("files/credit_debit_notes_registered/0_credit_debit_notes_registered.csv")
            .contains("29AAACB2894G1ZJ,B2,20-Apr-19,DN1,10-May-19,D,04-Correction in Invoice"));
        // The header must match the offline tool's column names exactly. The data lines are
        // compared in any order.
        List<String> docs = lines(files.get("files/doc_issued_files/0_doc_issued_files.csv"));
        assertEquals("Nature of Document,Sr. No. From,Sr. No. To,Total Number,Cancelled", docs.get(0));
        assertThat(docs.subList(1, docs.size()), containsInAnyOrder("Invoices for outward supply,INV001,INV050,50,2",
            "Invoices for outward supply,INV051,INV090,40,0", "Credit Note,CN001,CN002,2,0"));
        assertTrue(files.get("files/nil_and_exempted_supplies/0_nil_and_exempted_supplies.csv")
            .contains("Intra-State supplies to unregistered persons,500.00,300.00,0.00"));
    }

    @Test
    void excelExportFillsTheTemplateSheetsAndSummaryRows() throws Exception {
        // The Excel export also comes as a zip, holding one workbook.
        Map<String, byte[]> files = unzipBytes(get("/gstr-1/export/excel?" + APR_MAY).andReturn().getResponse()
            .getContentAsByteArray());
        assertEquals(List.of("files/gstr1/0_gstr1.xlsx"), List.copyOf(files.keySet()));

        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(files.get("files/gstr1/0_gstr1.xlsx")))) {
            Sheet b2b = workbook.getSheet("b2b");
            // Row 2 of the template holds the summary. Invoice value is counted once per invoice
            // (1180 + 1120 + 2360 = 4660), not once per rate line.
            assertEquals(List.of("2", "3", "4660.0"), cells(b2b.getRow(2), 0, 2, 4)); // 1180 + 1120 + 2360: once per invoice
            assertThat(rows(b2b, 0, 1, 2, 3, 4, 5, 6, 8, 10, 11), hasItem(List.of("27AAPFU0939F1ZV", "Alpha Traders", "B1",
                "10-Apr-2019", "1180", "27-Maharashtra", "N", "Regular", "18", "1000")));
            // Four data rows, one per rate line, although the summary counts three invoices.
            assertEquals(4, rows(b2b, 2).size());
            assertEquals(List.of("2", "580000.0"), cells(workbook.getSheet("b2cl").getRow(2), 0, 2));
            assertEquals(List.of("2", "16800.0", "2"), cells(workbook.getSheet("exp").getRow(2), 1, 3, 5));
            assertEquals(List.of("2", "2", "2", "342.0"), cells(workbook.getSheet("cdnr").getRow(2), 0, 2, 4, 8));
            assertThat(rows(workbook.getSheet("cdnur"), 0, 1), containsInAnyOrder(List.of("B2CL", "CN2"), List.of("EXPWP", "CN3")));
            assertThat(rows(workbook.getSheet("b2cs"), 0, 1, 3, 4), containsInAnyOrder(
                List.of("OE", "27-Maharashtra", "18", "30000"), List.of("OE", "29-Karnataka", "12", "5000")));
            assertThat(rows(workbook.getSheet("hsn"), 0, 2, 3, 5), hasItem(List.of("1001", "KGS-KILOGRAMS", "300", "3000")));
            assertThat(rows(workbook.getSheet("at"), 0, 3), containsInAnyOrder(List.of("27-Maharashtra", "1000"),
                List.of("29-Karnataka", "2000")));
            assertEquals(List.of(List.of("500")), rows(workbook.getSheet("atadj"), 3));
            assertThat(rows(workbook.getSheet("docs"), 0, 3), hasItem(List.of("Credit Note", "2")));
            // getLastRowNum is zero-based, so 5 means the nil and exempt sheet ends on its sixth
            // row.
            assertEquals(5, workbook.getSheet("exemp").getLastRowNum());
        }
    }

    /** The given cells of each data row (from row 4) of the sheet. */
    private static List<List<String>> rows(Sheet sheet, int... columns) {
        // Data rows run from index 4 through getLastRowNum inclusive. Each row becomes the listed
        // columns' text, in the order the columns are given.
        return java.util.stream.IntStream.rangeClosed(4, sheet.getLastRowNum()).mapToObj(i -> cells(sheet.getRow(i), columns))
            .toList();
    }

    private static List<String> cells(Row row, int... columns) {
        // DataFormatter gives each cell's text as displayed, so numbers compare as strings whose
        // form ("1000" or "4660.0") follows the cell's format.
        DataFormatter formatter = new DataFormatter();
        return java.util.Arrays.stream(columns).mapToObj(c -> formatter.formatCellValue(row.getCell(c))).toList();
    }

    /**
     * lines() splits on \n, \r or \r\n, so line endings in the export do not affect the counts.
     */
    static List<String> lines(String csv) {
        return csv.lines().toList();
    }

    static Map<String, String> unzip(byte[] zip) throws IOException {
        // A TreeMap orders the entries by name, so tests can look them up by path.
        Map<String, String> files = new TreeMap<>();
        unzipBytes(zip).forEach((name, bytes) -> files.put(name, new String(bytes, StandardCharsets.UTF_8)));
        return files;
    }

    static Map<String, byte[]> unzipBytes(byte[] zip) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Each readAllBytes reads only the current entry, up to its end. The next getNextEntry
            // moves on to the following one.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                files.put(entry.getName(), in.readAllBytes());
            }
        }
        return files;
    }
}
