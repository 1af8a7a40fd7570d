/*
 * Checks the GSTR-1 export and summary rules for a REGULAR company of state 27, whose rows come
 * from GSTR1JobsTest.load. Each test starts from rows() and then changes or adds rows where it
 * needs to. It reads the zipped CSV or Excel export, or the JSON summary, for a period and
 * compares entry names, rows per file and figures. The helpers get and csvZip both use the session
 * that rows() stores, so rows() has to run before them. Zip entries are read with unzip,
 * unzipBytes and lines from GSTR1JobsTest.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr1;

import static com.rennero.connectplus.gst.taxpayerapp.gstr1.GSTR1JobsTest.lines;
import static com.rennero.connectplus.gst.taxpayerapp.gstr1.GSTR1JobsTest.unzip;
import static com.rennero.connectplus.gst.taxpayerapp.gstr1.GSTR1JobsTest.unzipBytes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The rules the GSTR-1 exports rest on: sections by transaction type, files by record count, periods. */
class GSTR1ExportRulesTest extends IntegrationTest {

    /**
     * Company id used both to seed the rows and in every request path, so these rows stay apart
     * from other test classes.
     */
    private static final long COMPANY = 210;
    /**
     * Query for financial year 2019-2020 with two filingMonth values, April and May, sent as one
     * period.
     */
    private static final String APR_MAY = "financialYear=2019-2020&filingMonth=4&filingMonth=5";

    /**
     * Set anew by rows() before each test; get() sends every request with it.
     */
    private MockHttpSession session;

    @BeforeEach
    void rows() throws Exception {
        // company() deletes and rewrites the GST settings, loads the shared rows, and then signs
        // in, so the rows exist before any request is made.
        company(COMPANY, "27AAPFU0939F1ZV", 27, "REGULAR");
        GSTR1JobsTest.load(jdbc, COMPANY);
        session = signIn();
    }

    /**
     * Resolves path under this company's API root and fails the test at once on any status but
     * 200.
     */
    private ResultActions get(String path) throws Exception {
        return mvc.perform(MockMvcRequestBuilders.get("/api/gst/company/" + COMPANY + path).session(session))
            .andExpect(status().isOk());
    }

    /**
     * Asks for the CSV export of April-May with the given chunk size and returns the zip as a map
     * of entry name to text.
     */
    private Map<String, String> csvZip(long recordCountPerFile) throws Exception {
        return unzip(get("/gstr-1/export/csv?recordCountPerFile=" + recordCountPerFile + "&" + APR_MAY)
            .andReturn().getResponse().getContentAsByteArray());
    }

    /** Number of data lines (the header dropped) of each file of the section. */
    private static Map<String, Integer> rowsPerFile(Map<String, String> files, String section) {
        // Keeps the entries under files/<section>/ and maps each one to its line count minus one
        // header. For example, a file with a header and three records maps to 3.
        return files.entrySet().stream().filter(file -> file.getKey().startsWith("files/" + section + "/"))
            .collect(Collectors.toMap(Map.Entry::getKey, file -> lines(file.getValue()).size() - 1));
    }

    @Test
    void csvFilesHoldAtMostRecordCountPerFileRowsEachWithItsHeader() throws Exception {
        // Four B2B records with three per file give 0_ with 3 rows and 1_ with 1 row, numbered
        // from zero. The three doc-issued rows fit in the single 0_ file.
        assertEquals(Map.of("files/b2b_invoices/0_b2b_invoices.csv", 3, "files/b2b_invoices/1_b2b_invoices.csv", 1),
            rowsPerFile(csvZip(3), "b2b_invoices"));
        assertEquals(Map.of("files/doc_issued_files/0_doc_issued_files.csv", 3),
            rowsPerFile(csvZip(3), "doc_issued_files"));

        // One record per file gives four B2B files, and even the last one, 3_, starts with the
        // column header.
        Map<String, String> single = csvZip(1);
        assertEquals(4, rowsPerFile(single, "b2b_invoices").size());
        assertTrue(single.get("files/b2b_invoices/3_b2b_invoices.csv").startsWith("GSTIN/UIN of Recipient,Invoice Number"));
    }

    @Test
    void sectionsFollowTheTransactionTypeAndTheNoteType() throws Exception {
        // B1 becomes a B2CL sale and CN1 an export note without payment: they change sections everywhere.
        jdbc.update("update view_gst_inv_wise_sale_dtl set trans_type = 1 where invoice_number = 'B1' and company_id = ?",
            COMPANY);
        // The note type alone moves CN1 from the registered-notes file to the unregistered one.
        jdbc.update("update view_gst_credit_notes set credit_note_type = 'EXP_WOPAY' where credit_note_number = 'CN1'"
            + " and company_id = ?", COMPANY);

        // With 100 records per file, every section fits in its 0_ file. The summary below shows
        // the same moves: B2B taxable falls by B1's 1000, and the B2CL and unregistered-note
        // counts grow.
        Map<String, String> files = csvZip(100);
        assertFalse(files.get("files/b2b_invoices/0_b2b_invoices.csv").contains(",B1,"));
        assertTrue(files.get("files/b2c_large_invoices/0_b2c_large_invoices.csv").contains("B1,10-Apr-19,1180.00"));
        assertFalse(files.get("files/credit_debit_notes_registered/0_credit_debit_notes_registered.csv").contains("CN1"));
        assertTrue(files.get("files/credit_debit_notes_unregistered/0_credit_debit_notes_unregistered.csv")
            .contains("EXP_WOPAY,CN1,28-Apr-19"));
        get("/gstr-1/summary?" + APR_MAY)
            .andExpect(jsonPath("$.b2bSupplies.taxableValue").value("3500.00")) // 4500 - 1000
            .andExpect(jsonPath("$.b2CLOutwardSupplies.invoiceCount").value(3))
            .andExpect(jsonPath("$.unRegCreditDebitNotes.noteCount").value(3));
    }

    @Test
    void janToMarMonthsBelongToTheFinancialYearsSecondYear() throws Exception {
        // Two January B2B invoices a year apart, with the same month 1 but invoice_year 2020 and
        // 2019.
        jdbc.update("insert into view_gst_inv_wise_sale_dtl (invoice_number, invoice_date, taxable_value, cgst_amount,"
            + " sgst_amount, igst_amount, cess_amount, gst_tax_percentage, trans_type, invoice_month, invoice_year, company_id)"
            + " values ('J20', '2020-01-15', 700, 63, 63, 0, 0, 18, 0, 1, 2020, ?),"
            + " ('J19', '2019-01-15', 300, 27, 27, 0, 0, 18, 0, 1, 2019, ?)", COMPANY, COMPANY);
        // Two B2CS rows that differ in amount (800 and 600) and in their year column (2020 and
        // 2019).
        jdbc.update("insert into view_gst_b2cs_sale_details values ('OE', 27, 18, 800, 0, null, 72, 72, 0, null, 2, 2020, ?),"
            + " ('OE', 27, 18, 600, 0, null, 54, 54, 0, null, 2, 2019, ?)", COMPANY, COMPANY);

        // January and February of 2019-2020 must pick the 2020 rows (700 and 800), while the same
        // months of 2018-2019 pick the 2019 rows (300 and 600).
        String janFeb = "financialYear=2019-2020&filingMonth=1&filingMonth=2";
        get("/gstr-1/summary?" + janFeb)
            .andExpect(jsonPath("$.b2bSupplies.invoiceCount").value(1))
            .andExpect(jsonPath("$.b2bSupplies.taxableValue").value("700.00"))
            .andExpect(jsonPath("$.b2CSOutwardSupplies.taxableValue").value("800.00"));
        get("/preview/b2cs-outward-supplies/count?" + janFeb).andExpect(jsonPath("$.totalCount").value(1));
        get("/gstr-1/summary?financialYear=2018-2019&filingMonth=1&filingMonth=2")
            .andExpect(jsonPath("$.b2bSupplies.taxableValue").value("300.00"))
            .andExpect(jsonPath("$.b2CSOutwardSupplies.taxableValue").value("600.00"));
    }

    @Test
    void excelSheetsOverTheirRowLimitContinueInAnotherWorkbook() throws Exception {
        // The exemp sheet takes four rows: a fifth nil-rated row opens a second copy of the template.
        jdbc.update("insert into view_gst_nil_rated_sales values ('LOCAL_SUPPLIES_TO_REGISTERED_PERSONS', 1, 0, 0, 4, 2019, ?),"
            + " ('INTERSTATE_SUPPLIES_TO_UNREGISTERED_PERSONS', 2, 0, 0, 4, 2019, ?),"
            + " ('LOCAL_SUPPLIES_TO_UNREGISTERED_PERSONS', 3, 0, 0, 5, 2019, ?)", COMPANY, COMPANY, COMPANY);

        // The Excel export is read as raw bytes, because the entries are xlsx workbooks and not
        // text.
        Map<String, byte[]> files = unzipBytes(get("/gstr-1/export/excel?" + APR_MAY).andReturn().getResponse()
            .getContentAsByteArray());
        // The fifth exemp row makes the export write a second workbook.
        assertEquals(List.of("files/gstr1/0_gstr1.xlsx", "files/gstr1/1_gstr1.xlsx"), List.copyOf(files.keySet()));
        try (XSSFWorkbook first = new XSSFWorkbook(new ByteArrayInputStream(files.get("files/gstr1/0_gstr1.xlsx")));
             XSSFWorkbook second = new XSSFWorkbook(new ByteArrayInputStream(files.get("files/gstr1/1_gstr1.xlsx")))) {
            // getLastRowNum is zero-based, so 7 means data rows up to index 7 in the first
            // workbook. In the second workbook, index 4 holds the overflow row.
            assertEquals(7, first.getSheet("exemp").getLastRowNum()); // rows 4 to 7
            assertEquals(4, second.getSheet("exemp").getLastRowNum()); // the fifth row
            assertEquals(7, first.getSheet("b2b").getLastRowNum());
            assertEquals(3, second.getSheet("b2b").getLastRowNum()); // header rows only
        }
    }
}
