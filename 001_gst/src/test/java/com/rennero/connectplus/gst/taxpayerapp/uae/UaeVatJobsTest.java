/*
 * Integration tests of the UAE VAT endpoints for company 600, mostly for March 2019, sent through
 * MockMvc with a signed-in session. rows runs once for the class (the PER_CLASS lifecycle lets
 * @BeforeAll be non-static and use the injected fields); it registers the company, clears the
 * listed views for companies 600 and 601 and loads the SQL script, so every test reads the same
 * fixed rows and none writes. The tests cover company info, the return summary, paged details,
 * counts with totals, the query builder called directly, the export list, and the PDF and zipped
 * CSV exports.
 */
package com.rennero.connectplus.gst.taxpayerapp.uae;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;
import com.rennero.connectplus.gst.taxpayerapp.models.hbm.Table;
import com.rennero.connectplus.gst.taxpayerapp.parsers.QueryMeta;
import com.rennero.connectplus.gst.taxpayerapp.services.DetailQueryService;
import com.rennero.connectplus.gst.taxpayerapp.services.VersionService;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.StreamUtils;

/**
 * UAE VAT return and FAF jobs of company 600 for March 2019 (rows in uae/uae-vat.sql).
 */
@Tag("servquick")
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class UaeVatJobsTest extends IntegrationTest {

    /**
     * Base path with the company id; each endpoint appends its own path.
     */
    private static final String U = "/api/uae-vat/company/600/";
    /**
     * The views cleared before the script runs, so earlier rows cannot change the counts and
     * totals asserted below.
     */
    private static final String[] TABLES = {"view_uae_company_info", "view_uae_inv_wise_pur_dtl",
            "view_uae_pur_summary", "view_uae_inv_wise_sales_dtl", "view_uae_sales_summary", "view_uae_ledger_dtl",
            "view_uae_ledger_summary", "view_uae_vat_return_sales", "view_uae_vat_return_pur", "view_uae_vat_return_net"};

    @Autowired
    private QueryMeta queryMeta;
    @Autowired
    private DetailQueryService detailQueryService;
    @Autowired
    private VersionService versionService;

    @BeforeAll
    void rows() {
        // The company is registered before its rows are loaded.
        company(600, "100123456700003", 0, "REGULAR");
        clear(600, TABLES);
        clear(601, TABLES);
        new ResourceDatabasePopulator(new ClassPathResource("uae/uae-vat.sql")).execute(jdbc.getDataSource());
    }

    private MockHttpServletRequestBuilder march(String path, MockHttpSession session) {
        // The month is passed as 3 for March, counting from 1.
        return get(U + path).session(session).param("year", "2019").param("month", "3");
    }

    @Test
    void companyInfo() throws Exception {
        // Every request signs in afresh with signIn, so no session state carries over between
        // tests.
        mvc.perform(get(U + "info").session(signIn()))
                .andExpect(jsonPath("$.nameEn").value("Gulf Trading"))
                .andExpect(jsonPath("$.trn").value("100123456700003"))
                .andExpect(jsonPath("$.taan").value("30012345"));
        mvc.perform(get("/api/gst/identity").session(signIn()))
                .andExpect(jsonPath("$.companies[?(@.id==600)].countryName", contains("UAE")));
    }

    @Test
    void vatReturnListsTheBoxesInOrderAndSumsEachSide() throws Exception {
        // contains checks order as well as membership, so the boxes must come in this sequence;
        // the net payable 50 is sales VAT 225 minus purchases VAT 175.
        mvc.perform(march("summary/vat_return", signIn()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.sales[*].boxNo", contains("1b", "3", "4")))
                .andExpect(jsonPath("$.purchases[*].boxNo", contains("9", "10")))
                .andExpect(jsonPath("$.salesTotal.amountAed").value(6000.0))
                .andExpect(jsonPath("$.salesTotal.vatAed").value(225.0))
                .andExpect(jsonPath("$.purchasesTotal.vatAed").value(175.0))
                .andExpect(jsonPath("$.net.payableTax").value(50.0));
    }

    @Test
    void detailsArePagedByRowOffsetAndRefusedWithoutPaging() throws Exception {
        MockHttpSession session = signIn();
        mvc.perform(march("details/uae_inv_wise_pur_dtl", session).param("page", "1").param("size", "1"))
                .andExpect(jsonPath("$.items.length()").value(1))
                .andExpect(jsonPath("$.items[0].transactionId").value("P-1"))
                .andExpect(jsonPath("$.items[0].lineNumber").value(2))
                .andExpect(jsonPath("$.items[0].purValueAed").value(2000.0))
                .andExpect(jsonPath("$.items[0].invoiceDate").value("2019-03-05"))
                .andExpect(jsonPath("$.items[0].invoiceMonth").doesNotExist());
        // Without page and size the request fails with a 500 and the generic error text.
        mvc.perform(march("details/uae_inv_wise_pur_dtl", session))
                .andExpect(status().isInternalServerError())
                .andExpect(content().string("Encountered error while processing request"));
    }

    @Test
    void countsAndTotalsCoverTheCompanysMonthOnly() throws Exception {
        MockHttpSession session = signIn();
        // Three purchase rows total 3500 in value and 175 in VAT, the same VAT as the summary's
        // purchases side.
        mvc.perform(march("count/uae_inv_wise_pur_dtl", session))
                .andExpect(jsonPath("$.totalCount").value(3))
                .andExpect(jsonPath("$.total.purValueAed").value(3500.0))
                .andExpect(jsonPath("$.total.vatValueAed").value(175.0));
        // The ledger is filtered by its transaction date: the first and the last day are in.
        mvc.perform(march("count/uae_ledger_dtl", session))
                .andExpect(jsonPath("$.totalCount").value(5))
                .andExpect(jsonPath("$.total.debit").value(4250.0));
        // A view with no summed column answers an empty total.
        mvc.perform(march("count/uae_company_info", session))
                .andExpect(jsonPath("$.totalCount").value(1))
                .andExpect(jsonPath("$.total").isMap())
                .andExpect(jsonPath("$.total").isEmpty());
    }

    @Test
    void queryBuildingTakesTheTaggedColumnsAndFiltersNamedByPropertyOrColumn() {
        // A copy of the ledger table with the same columns but default tag "totalSum", so only the
        // columns tagged for summing are selected; the company filter is named by property and the
        // date filter by column name.
        Table ledger = queryMeta.getTable("uae_ledger_dtl");
        Table sums = new Table();
        sums.setName(ledger.getName());
        sums.setColumns(ledger.getColumns());
        sums.setDefaultTag("totalSum");
        sums.setCompanyId("companyId");
        sums.setInvoiceDate("trans_date");

        Map<String, Object> expected = new HashMap<>();
        expected.put("debit", new BigDecimal("4250.00"));
        expected.put("credit", new BigDecimal("4250.00"));
        // Map equality uses BigDecimal.equals, which compares scale, so the sums must come back
        // with two decimals: 4250.00, not 4250.
        assertThat(detailQueryService.getResult(sums, 2019, 3, 600)).containsExactly(expected);
    }

    @Test
    void exportables() throws Exception {
        // Order matters: VATRETURN first, and the first formats are PDF then CSV.
        mvc.perform(get(U + "exportables").session(signIn()))
                .andExpect(jsonPath("$[*].name", contains("VATRETURN", "FAF")))
                .andExpect(jsonPath("$[*].exportFormats[0]", contains("PDF", "CSV")));
    }

    @Test
    void vatReturnPdf() throws Exception {
        byte[] pdf = mvc.perform(march("export/pdf/vat_return", signIn()))
                .andExpect(status().isOk())
                .andExpect(content().contentType("application/pdf"))
                .andReturn().getResponse().getContentAsByteArray();

        String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        // Each box line is its number and label followed by amounts with two decimals; box 14's
        // 50.00 is box 8's VAT 225.00 minus box 11's 175.00.
        assertThat(text).contains("Tax period: March 2019", "1b Standard rated supplies in Dubai 4000.00 200.00 0.00",
                "8 Totals 6000.00 225.00 0.00", "11 Totals 3500.00 175.00 0.00", "14 Payable tax for the period 50.00");

        // A month with no rows is a nil return with empty totals.
        pdf = mvc.perform(get(U + "export/pdf/vat_return").session(signIn()).param("year", "2019").param("month", "5"))
                .andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        assertThat(new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1))
                .contains("Tax period: May 2019", "8 Totals", "14 Payable tax for the period");
    }

    @Test
    void fafCsvZip() throws Exception {
        byte[] zip = mvc.perform(march("export/csv/faf", signIn()))
                .andExpect(status().isOk())
                .andExpect(content().contentType("application/zip"))
                .andReturn().getResponse().getContentAsByteArray();

        // The zip must hold exactly one entry, faf.csv; the null check at the end rules out any
        // further entries.
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry = entries.getNextEntry();
            assertThat(entry.getName()).isEqualTo("faf.csv");
            // The expected file has {today} and {version} placeholders, filled with today's date
            // as dd-MM-yyyy and the running app version.
            String expected = StreamUtils.copyToString(new ClassPathResource("uae/faf-expected.csv").getInputStream(),
                            StandardCharsets.UTF_8)
                    .replace("{today}", new SimpleDateFormat("dd-MM-yyyy").format(new Date()))
                    .replace("{version}", versionService.getVersion().getAppVersion());
            // Splitting on \R lets CRLF and LF line ends compare equal, and containsExactly checks
            // every line in order.
            assertThat(new String(StreamUtils.copyToByteArray(entries), StandardCharsets.UTF_8).split("\\R"))
                    .containsExactly(expected.split("\\R"));
            assertThat(entries.getNextEntry()).isNull();
        }
    }
}
