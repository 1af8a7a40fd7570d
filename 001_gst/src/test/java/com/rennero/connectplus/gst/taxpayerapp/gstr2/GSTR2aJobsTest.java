/*
 * Checks the GSTR-2A import of the portal file for July 2018 against company 302's purchases: the
 * 2A summary and previews, reconciliation lists and details, saved decisions, the GSTR-2 and Excel
 * exports, purge, re-upload and refusal of a foreign file. Before each test the base class loads
 * the purchases, the large objects and rows of earlier imports are removed, and the file is
 * uploaded for month 7. upload() and decide() send the multipart file and the two decision lists
 * with the session and token. Tests that need decisions call decide() first, so decisions never
 * carry over between tests.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr2;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/**
 * GSTR-2A jobs on the purchases of gstr2/purchases.sql and the portal file gstr2/2a-072018.json:
 * INV-A1 / CN-A1 match, INV-A2 / CN-A2 differ, INV-C1 / CN-C1 are missing in my ledger, INV-B1 /
 * CN-B1 in the supplier's (INV-B1 comes from a supplier who has not filed).
 */
class GSTR2aJobsTest extends Gstr2TestBase {

    /**
     * The supplier GSTIN used as a filter and expected in results.
     */
    private static final String A = "29AABCU9603R1ZJ";
    /**
     * One decision per reconcile case. The INV-C1 entry has only supplier-side fields and the
     * INV-B1 entry only own-side fields, matching which ledger lacks the invoice. The lists later
     * show ACCEPT_SUPPLIERS on a match as Accept, ACCEPT_MINE on a mismatch as Modify, on a
     * supplier-only invoice as Reject, and on an own-only invoice as Add.
     */
    private static final String INVOICE_DECISIONS = """
            [{"supplierSupplierGstin": "29AABCU9603R1ZJ", "supplierInvoiceNumber": "INV-A1", "supplierGstin": "29AABCU9603R1ZJ",
              "invoiceNumber": "INV-A1", "companyId": 302, "filingMonth": 7, "filingYear": 2018, "action": "ACCEPT_SUPPLIERS", "matchingInvoiceInternalId": 1},
             {"supplierSupplierGstin": "29AABCU9603R1ZJ", "supplierInvoiceNumber": "INV-A2", "supplierGstin": "29AABCU9603R1ZJ",
              "invoiceNumber": "INV-A2", "companyId": 302, "filingMonth": 7, "filingYear": 2018, "action": "ACCEPT_MINE", "matchingInvoiceInternalId": 2},
             {"supplierSupplierGstin": "33AAACD3333C1ZG", "supplierInvoiceNumber": "INV-C1", "companyId": 302, "filingMonth": 7, "filingYear": 2018, "action": "ACCEPT_MINE"},
             {"supplierGstin": "27AAACB2222B1ZJ", "invoiceNumber": "INV-B1", "companyId": 302, "filingMonth": 7, "filingYear": 2018,
              "action": "ACCEPT_MINE", "matchingInvoiceInternalId": 3}]""";
    /**
     * The same layout for credit notes. Here only CN-B1 keeps the own figures, and the rest accept
     * the supplier's.
     */
    private static final String RETURN_DECISIONS = """
            [{"supplierSupplierGstin": "29AABCU9603R1ZJ", "supplierCreditNoteNumber": "CN-A1", "supplierGstin": "29AABCU9603R1ZJ",
              "creditNoteNumber": "CN-A1", "companyId": 302, "filingMonth": 7, "filingYear": 2018, "action": "ACCEPT_SUPPLIERS", "matchingReturnInternalId": 11},
             {"supplierSupplierGstin": "29AABCU9603R1ZJ", "supplierCreditNoteNumber": "CN-A2", "supplierGstin": "29AABCU9603R1ZJ",
              "creditNoteNumber": "CN-A2", "companyId": 302, "filingMonth": 7, "filingYear": 2018, "action": "ACCEPT_SUPPLIERS", "matchingReturnInternalId": 12},
             {"supplierSupplierGstin": "33AAACD3333C1ZG", "supplierCreditNoteNumber": "CN-C1", "companyId": 302, "filingMonth": 7, "filingYear": 2018, "action": "ACCEPT_SUPPLIERS"},
             {"supplierGstin": "27AAACB2222B1ZJ", "creditNoteNumber": "CN-B1", "companyId": 302, "filingMonth": 7, "filingYear": 2018,
              "action": "ACCEPT_MINE", "matchingReturnInternalId": 13}]""";

    /**
     * Company 302 is used by the base class's setup and written into the paths and decision JSON
     * of this class.
     */
    @Override
    long companyId() {
        return 302;
    }

    @BeforeEach
    void purchasesAndThePortalFile() throws Exception {
        companyWithPurchases(companyId());
        // Must run before clear(): it frees the database large objects that supplier_file refers
        // to, which deleting the import rows alone would leave behind. queryForList is used
        // because lo_unlink is called through a select.
        jdbc.queryForList("select lo_unlink(supplier_file) from gst_2a_imports where company_id = 302");
        clear(companyId(), "gst_2a_imports", "gst_2a_inv_wise_pur_dtl", "gst_2a_credit_notes", "gst_2a_missing_dist_pur",
                "gst_2a_missed_cr_notes");
        // Every test starts from this import for July in FY 2018-2019.
        upload(resource("/gstr2/2a-072018.json"), "7").andExpect(status().isOk());
    }

    private ResultActions upload(String json, String filingMonth) throws Exception {
        // The file goes in the multipart part "file"; filingMonth and financialYear name the
        // period it must belong to.
        return mvc.perform(multipart("/api/gst/company/302/gstr-2a").file(new MockMultipartFile("file", json.getBytes(StandardCharsets.UTF_8)))
                .param("filingMonth", filingMonth).param("financialYear", "2018-2019").session(session).with(xsrfToken()));
    }

    /**
     * Both PUTs must succeed before the tests read statuses or export.
     */
    private void decide() throws Exception {
        mvc.perform(put("/api/gst/company/302/gstr-2a-inward-supplies").session(session).with(xsrfToken())
                .contentType(MediaType.APPLICATION_JSON).content(INVOICE_DECISIONS)).andExpect(status().isOk());
        mvc.perform(put("/api/gst/company/302/gstr-2a-returns").session(session).with(xsrfToken())
                .contentType(MediaType.APPLICATION_JSON).content(RETURN_DECISIONS)).andExpect(status().isOk());
    }

    /**
     * Counts come from the upload: three B2B invoices, because INV-B1's supplier has not filed and
     * is left out. INV-A2 is listed twice, once per rate line.
     */
    @Test
    void uploadFillsThe2aSummaryAndPreviewsLeavingOutSuppliersWhoHaveNotFiled() throws Exception {
        assertThat(jdbc.queryForMap("select imported_by, purged from gst_2a_imports where company_id = 302"))
                .containsEntry("imported_by", USER).containsEntry("purged", false);
        fetch("/gstr-2a/summary")
                .andExpect(jsonPath("$.b2bSupplies.invoiceCount").value(3))
                .andExpect(jsonPath("$.b2bSupplies.taxableValue").value("2250.00"))
                .andExpect(jsonPath("$.b2bSupplies.taxAmount").value("342.50"))
                .andExpect(jsonPath("$.returnSupplies.returnCount").value(3))
                .andExpect(jsonPath("$.returnSupplies.taxAmount").value("37.80"));
        fetch("/preview/b2b-inward-supplies-2a?page=0&size=10")
                .andExpect(jsonPath("$.items[*].invoiceNumber", containsInAnyOrder("INV-A1", "INV-A2", "INV-A2", "INV-C1")))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-C1')].supplierName", contains("Gamma Ltd")));
        // Supplier and invoice filters together keep INV-A2's two rate lines, 750 in all.
        fetch("/preview/b2b-inward-supplies-2a/count?supplierGstin=" + A + "&invoiceNumber=INV-A2")
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.taxableValue").value("750.00"));
        fetch("/preview/b2b-inward-supplies-2a/suppliers")
                .andExpect(jsonPath("$[*].name", containsInAnyOrder("Alpha Traders", "Gamma Ltd")));
        fetch("/preview/returns-2a?page=0&size=10&supplierGstin=" + A)
                .andExpect(jsonPath("$.items[*].creditNoteNumber", containsInAnyOrder("CN-A1", "CN-A2")));
        fetch("/preview/returns-2a/count")
                .andExpect(jsonPath("$.totalCount").value(3))
                .andExpect(jsonPath("$.total.returnTaxableValue").value("210.00"));
        fetch("/preview/returns-2a/suppliers")
                .andExpect(jsonPath("$[?(@.name=='Gamma Ltd')].creditNotes[*].number", contains("CN-C1")));
    }

    /**
     * Each reconcile category sums the invoices of its kind. Only the mismatching invoice is still
     * pending reconciliation before any decision.
     */
    @Test
    void reconciliationSortsMatchingMismatchingAndMissingOnEachSide() throws Exception {
        fetch("/gstr-2a-reconcile/summary")
                .andExpect(jsonPath("$.invMissingInMyLedger.invoiceTaxableValue").value(500))
                .andExpect(jsonPath("$.invMissingInSupplierLedger.invoiceTaxableValue").value(2000))
                .andExpect(jsonPath("$.matchingInvoices.invoiceTaxableValue").value(1000))
                .andExpect(jsonPath("$.misMatchingInvoices.invoiceTaxableValue").value(750))
                .andExpect(jsonPath("$.misMatchingInvoices.invoiceCountPendingReconciliation").value(1))
                .andExpect(jsonPath("$.retMissingInMyLedger.invoiceTaxableValue").value(50))
                .andExpect(jsonPath("$.retMissingInSupplierLedger.invoiceTaxableValue").value(200))
                .andExpect(jsonPath("$.matchingReturns.invoiceTaxableValue").value(100))
                .andExpect(jsonPath("$.misMatchingReturns.invoiceTaxableValue").value(60));
        // Each item carries the flag of its category: missing on my side, missing on the
        // supplier's side, matching, or tax mismatch.
        fetch("/preview/b2b-inward-supplies-2a-reconcile?page=0&size=10")
                .andExpect(jsonPath("$.items[?(@.invoiceMissing==true)].supplierInvoiceNumber", contains("INV-C1")))
                .andExpect(jsonPath("$.items[?(@.supplierInvoiceMissing==true)].invoiceNumber", contains("INV-B1")))
                .andExpect(jsonPath("$.items[?(@.matches==true)].invoiceNumber", contains("INV-A1")))
                .andExpect(jsonPath("$.items[?(@.taxMismatch==true)].supplierTaxableValue", contains("750.00")));
        fetch("/preview/b2b-inward-supplies-2a-reconcile/count").andExpect(jsonPath("$.totalCount").value(4));
        fetch("/preview/b2b-inward-supplies-2a-reconcile/suppliers")
                .andExpect(jsonPath("$[?(@.name=='Gamma Ltd')].invoiceMissing", contains(true)))
                .andExpect(jsonPath("$[?(@.name=='Beta Corp')].supplierInvoiceMissing", contains(true)));
        fetch("/preview/returns-2a-reconcile?page=0&size=10")
                .andExpect(jsonPath("$.items[?(@.creditNoteMissing==true)].supplierCreditNoteNumber", contains("CN-C1")))
                .andExpect(jsonPath("$.items[?(@.supplierCreditNoteMissing==true)].creditNoteNumber", contains("CN-B1")))
                .andExpect(jsonPath("$.items[?(@.matches==true)].creditNoteNumber", contains("CN-A1")))
                .andExpect(jsonPath("$.items[?(@.creditNoteValueMismatch==true)].supplierReturnAmount", contains("70.80")));
        fetch("/preview/returns-2a-reconcile/count?supplierGstin=" + A).andExpect(jsonPath("$.totalCount").value(2));
        // A document number narrows the list and its count, with or without the supplier.
        fetch("/preview/b2b-inward-supplies-2a-reconcile?page=0&size=10&invoiceNumber=inv-a2")
                .andExpect(jsonPath("$.items[*].supplierInvoiceNumber", contains("INV-A2")));
        fetch("/preview/b2b-inward-supplies-2a-reconcile/count?invoiceNumber=INV-A2&supplierGstin=" + A)
                .andExpect(jsonPath("$.totalCount").value(1));
        fetch("/preview/returns-2a-reconcile?page=0&size=10&creditNoteNumber=CN-A2&supplierGstin=" + A)
                .andExpect(jsonPath("$.items[*].creditNoteNumber", contains("CN-A2")));
        fetch("/preview/returns-2a-reconcile/count?creditNoteNumber=CN-A2").andExpect(jsonPath("$.totalCount").value(1));
        fetch("/preview/returns-2a-reconcile/suppliers")
                .andExpect(jsonPath("$[?(@.name=='Beta Corp')].supplierInvoiceMissing", contains(true)));
        // Per tax slab: the 12 % slab matches, the 5 % one differs.
        fetch("/preview/gstr-2a-inward-supplies-reconcile-details?page=0&size=10&invoiceNumber=INV-A2&supplierGstin=" + A)
                .andExpect(jsonPath("$.items[?(@.gstTaxPercentage=='5.00')].supplierTaxableValue", contains("250.00")))
                .andExpect(jsonPath("$.items[?(@.gstTaxPercentage=='12.00')].taxMismatch", contains(false)));
        fetch("/preview/gstr-2a-inward-supplies-reconcile-details/count?invoiceNumber=INV-A2&supplierGstin=" + A)
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.taxableValue").value("700.00"))
                .andExpect(jsonPath("$.total.supplierTaxableValue").value("750.00"));
        fetch("/preview/gstr-2a-returns-reconcile-details?page=0&size=10&creditNoteNumber=CN-A2&supplierGstin=" + A)
                .andExpect(jsonPath("$.items[0].reason").value("Sales Return"))
                .andExpect(jsonPath("$.items[0].supplierReason").value("Post Sale Discount"));
        fetch("/preview/gstr-2a-returns-reconcile-details/count?creditNoteNumber=CN-A2&supplierGstin=" + A)
                .andExpect(jsonPath("$.total.supplierReturnTaxableValue").value("60.00"));

        // The supplier reports INV-A1's tax as IGST: the same total, split otherwise, no longer matches.
        upload(resource("/gstr2/2a-072018.json").replace("\"camt\": 90, \"samt\": 90, \"iamt\": 0", "\"camt\": 0, \"samt\": 0, \"iamt\": 180"), "7")
                .andExpect(status().isOk());
        fetch("/preview/b2b-inward-supplies-2a-reconcile/suppliers")
                .andExpect(jsonPath("$[?(@.name=='Alpha Traders')].matches", contains(false)));
    }

    @Test
    void savedDecisionsShowInTheListsFeedTheGstr2ExportAndLapseWhenThePurchaseChanges() throws Exception {
        decide();

        // Statuses follow the saved actions as mapped in the decision lists above.
        fetch("/preview/b2b-inward-supplies-2a-reconcile?page=0&size=10")
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-A1')].status", contains("Accept")))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-A2')].status", contains("Modify")))
                .andExpect(jsonPath("$.items[?(@.supplierInvoiceNumber=='INV-C1')].status", contains("Reject")))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-B1')].status", contains("Add")));
        fetch("/preview/returns-2a-reconcile?page=0&size=10")
                .andExpect(jsonPath("$.items[*].status", containsInAnyOrder("Accept", "Accept", "Accept", "Add")));
        // Once decided, the mismatching invoices and the credit notes missing in the supplier
        // ledger have none left pending.
        fetch("/gstr-2a-reconcile/summary")
                .andExpect(jsonPath("$.misMatchingInvoices.invoiceCountPendingReconciliation").value(0))
                .andExpect(jsonPath("$.retMissingInSupplierLedger.invoiceCountPendingReconciliation").value(0));

        // recordCountPerFile=100 puts each section in a single 0_... file, or 0_ and 1_ for
        // invoices and notes in the reconciled JSON.
        Map<String, String> files = zip("/gstr-2/export/csv?recordCountPerFile=100");
        assertThat(files.get("files/b2b_inward_invoices_missing_in_suppliers_ledger/0_b2b_inward_invoices_missing_in_suppliers_ledger.csv"))
                .contains("\n27AAACB2222B1ZJ,INV-B1,15-Jul-18,2360.00");
        assertThat(files.get("files/b2b_credit_debit_notes_missing_in_suppliers_ledger/0_b2b_credit_debit_notes_missing_in_suppliers_ledger.csv"))
                .contains("CN-B1");
        // The reconciled JSON lists INV-A2 with flag M and INV-C1 with flag R, each with its
        // checksum. The accepted match INV-A1 does not appear.
        assertThat(files.get("files/gstr_2a_reconciliated_transactions/0_gstr_2a_reconciliated_transactions.json"))
                .contains("\"inum\":\"INV-A2\",\"chksum\":\"ca2\",\"flag\":\"M\"", "\"inum\":\"INV-C1\",\"chksum\":\"cc1\",\"flag\":\"R\"")
                .doesNotContain("INV-A1");
        assertThat(files.get("files/gstr_2a_reconciliated_transactions/1_gstr_2a_reconciliated_transactions.json"))
                .contains("\"nt_num\":\"CN-C1\"", "\"flag\":\"A\"");

        // The purchase changed after the decision: the decision no longer stands.
        jdbc.update("insert into view_gst_pur_updates values (302, 2, now() + interval '1 day')");
        fetch("/preview/b2b-inward-supplies-2a-reconcile?page=0&size=10")
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-A2')].status", contains("Pending")))
                .andExpect(jsonPath("$.items[?(@.invoiceNumber=='INV-A2')].computedAction", contains((Object) null)));
    }

    @Test
    void excelOfThe2aFileAndOfTheReconciliation() throws Exception {
        // Row and column indexes are zero-based POI indexes, and row 4 is the first data row of
        // the 2A b2b sheet.
        try (XSSFWorkbook twoA = workbook(zip("/gstr-2a/export/excel").get("files/gstr2A/0_gstr2A.xlsx"))) {
            assertThat(cell(twoA, "b2b", 4, 1) + " " + cell(twoA, "b2b", 4, 2)).isEqualTo("Gamma Ltd INV-C1");
            assertThat(cell(twoA, "return", 2, 2) + " " + cell(twoA, "return", 2, 6)).isEqualTo("CN-A2 70.8");
        }
        Map<String, String> files = zip("/gstr-2a-reconcile/export/excel");
        try (XSSFWorkbook b2b = workbook(files.get("files/GSTR2A_B2B_invoice/0_GSTR2A_B2B_invoice.xlsx"))) {
            assertThat(cell(b2b, "Matching-invoices", 1, 2)).isEqualTo("INV-A1");
            assertThat(cell(b2b, "Missing-in-My-ledger", 1, 1)).isEqualTo("Gamma Ltd");
            assertThat(cell(b2b, "Missing-in-supplier", 1, 2)).isEqualTo("INV-B1");
            // A mismatched row shows my taxable value 700 beside the supplier's 750.
            assertThat(cell(b2b, "MisMatched-invoices", 1, 7) + " " + cell(b2b, "MisMatched-invoices", 1, 8)).isEqualTo("700.0 750");
        }
        try (XSSFWorkbook returns = workbook(files.get("files/GSTR2A_RETURN_invoice/0_GSTR2A_RETURN_invoice.xlsx"))) {
            assertThat(cell(returns, "Missing-in-My-ledger", 1, 1) + " " + cell(returns, "Missing-in-My-ledger", 1, 2))
                    .isEqualTo("Gamma Ltd CN-C1");
            assertThat(cell(returns, "MisMatched-invoices", 1, 2)).isEqualTo("CN-A2");
        }
    }

    @Test
    void purgeEmptiesThePeriod() throws Exception {
        decide();

        // PERIOD, from the base class, names the July period to purge.
        mvc.perform(delete("/api/gst/company/302/gstr-2a?" + PERIOD).session(session).with(xsrfToken())).andExpect(status().isOk());

        // After the purge the 2A side is empty, so all three of my invoices count as missing in
        // the supplier ledger and pending again, and no missing-in-my-ledger rows remain.
        fetch("/gstr-2a/summary").andExpect(jsonPath("$.b2bSupplies.invoiceCount").value(0));
        fetch("/preview/returns-2a/count").andExpect(jsonPath("$.totalCount").value(0));
        fetch("/gstr-2a-reconcile/summary")
                .andExpect(jsonPath("$.invMissingInSupplierLedger.invoiceCount").value(3))
                .andExpect(jsonPath("$.invMissingInSupplierLedger.invoiceCountPendingReconciliation").value(3));
        assertThat(jdbc.queryForObject("select count(*) from gst_2a_missing_dist_pur where company_id = 302", Long.class)
                + jdbc.queryForObject("select count(*) from gst_2a_missed_cr_notes where company_id = 302", Long.class)).isZero();
        // The import row is kept and marked purged rather than deleted.
        assertThat(jdbc.queryForObject("select purged from gst_2a_imports where company_id = 302", Boolean.class)).isTrue();
    }

    @Test
    void reuploadMergesThroughTheTempTableKeepingDecisionsOfUnchangedInvoicesOnly() throws Exception {
        decide();
        // The edits lower INV-A2's 5 % slab from 250 to 200, mark INV-C1's supplier as not filed
        // and INV-B1's as filed. Each replace relies on the resource's exact text and spacing.
        String changed = resource("/gstr2/2a-072018.json")
                .replace("\"val\": 822.5", "\"val\": 770")
                .replace("\"txval\": 250, \"camt\": 6.25, \"samt\": 6.25", "\"txval\": 200, \"camt\": 5, \"samt\": 5")
                .replace("\"33AAACD3333C1ZG\", \"cfs\": \"Y\", \"inv\"", "\"33AAACD3333C1ZG\", \"cfs\": \"N\", \"inv\"")
                .replace("\"cfs\": \"N\", \"inv\": [\n    {\"inum\": \"INV-B1\"", "\"cfs\": \"Y\", \"inv\": [\n    {\"inum\": \"INV-B1\"");

        upload(changed, "7").andExpect(status().isOk());

        // Only INV-A1, whose rows did not change, keeps its decision. INV-A2's changed lines lose
        // theirs, INV-C1 drops out, and INV-B1 arrives undecided.
        assertThat(jdbc.queryForList("select invoice_number || ' ' || gst_tax_percentage || ' ' || coalesce(reconciliation_action, '-')"
                + " from gst_2a_inv_wise_pur_dtl where company_id = 302 order by 1", String.class))
                .containsExactly("INV-A1 18 ACCEPT_SUPPLIERS", "INV-A2 12 -", "INV-A2 5 -", "INV-B1 18 -");
        // With INV-C1's supplier now not filed, nothing is missing in my ledger.
        assertThat(jdbc.queryForObject("select count(*) from gst_2a_missing_dist_pur where company_id = 302", Long.class)).isZero();
        fetch("/gstr-2a-reconcile/summary")
                .andExpect(jsonPath("$.matchingInvoices.invoiceCount").value(3))
                .andExpect(jsonPath("$.invMissingInMyLedger.invoiceCount").value(0));
    }

    @Test
    void fileOfAnotherPeriodOrCompanyIsRefused() throws Exception {
        // Month 8 does not match the file's own period, so the upload is refused.
        upload(resource("/gstr2/2a-072018.json"), "8")
                .andExpect(status().isBadRequest())
                .andExpect(content().string(containsString("Filing period does not match")));
        // A file for another GSTIN is refused as well.
        upload(resource("/gstr2/2a-072018.json").replace(GSTIN, "27AAPFU0939F1ZV"), "7")
                .andExpect(status().isBadRequest())
                .andExpect(content().string(containsString("GSTIN does not match")));
        // Both refusals leave only the import from setup, so a rejected file writes no import row.
        assertThat(jdbc.queryForObject("select count(*) from gst_2a_imports where company_id = 302", Long.class)).isOne();
    }
}
