/*
 * Checks the GSTR-2 previews, counts, supplier lists, summary and exports for company 301, over
 * the purchases that Gstr2TestBase loads before each test. Every request goes through fetch, which
 * adds the July 2018 period, so no test names the period itself. The tests compare listed items,
 * filter results, totals, how the CSV zip is chunked, Excel cells and single-section CSVs.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr2;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** GSTR-2 previews, summary and exports over the purchases of gstr2/purchases.sql (July 2018). */
class GSTR2JobsTest extends Gstr2TestBase {

    /**
     * Supplier GSTIN used as the supplierGstin filter. Its invoices and notes are the A-numbered
     * ones the assertions expect.
     */
    private static final String A = "29AABCU9603R1ZJ";

    /**
     * Used by the base class both for seeding and in every request path.
     */
    @Override
    long companyId() {
        return 301;
    }

    @BeforeEach
    void purchases() throws Exception {
        // Runs before each test: it creates the company, runs the purchases script for this id and
        // stores a fresh session.
        companyWithPurchases(companyId());
    }

    @Test
    void b2bInwardSuppliesOfTheMonthWithCountSuppliersAndFilters() throws Exception {
        // The preview lists rate lines, not invoices: INV-A2 appears twice, once for each of its
        // rates, 12 and 5.
        fetch("/preview/b2b-inward-supplies?page=0&size=10")
                .andExpect(jsonPath("$.items[*].invoiceNumber", containsInAnyOrder("INV-A1", "INV-A2", "INV-A2", "INV-B1")));
        // The count covers the same four lines, and the totals add up their values: 3700 taxable
        // in all.
        fetch("/preview/b2b-inward-supplies/count")
                .andExpect(jsonPath("$.totalCount").value(4))
                .andExpect(jsonPath("$.total.taxableValue").value("3700.00"))
                .andExpect(jsonPath("$.total.cgstAmount").value("125.00"))
                .andExpect(jsonPath("$.total.igstAmount").value("360.00"));
        // The supplier endpoint groups the invoice numbers under each supplier's name.
        fetch("/preview/b2b-inward-supplies/suppliers")
                .andExpect(jsonPath("$[*].name", containsInAnyOrder("Alpha Traders", "Beta Corp")))
                .andExpect(jsonPath("$[?(@.name=='Alpha Traders')].invoices[*].number", containsInAnyOrder("INV-A1", "INV-A2")));
        // A GSTIN filter alone leaves only that supplier's single invoice.
        fetch("/preview/b2b-inward-supplies?page=0&size=10&supplierGstin=27AAACB2222B1ZJ")
                .andExpect(jsonPath("$.items[*].invoiceNumber", contains("INV-B1")));
        // Supplier and invoice number together leave the two rate lines of INV-A2.
        fetch("/preview/b2b-inward-supplies?page=0&size=10&supplierGstin=" + A + "&invoiceNumber=INV-A2")
                .andExpect(jsonPath("$.items[*].gstTaxPercentage", containsInAnyOrder("12.00", "5.00")));
        // The count takes the same filters as the preview: 2 lines and 700 taxable.
        fetch("/preview/b2b-inward-supplies/count?supplierGstin=" + A + "&invoiceNumber=INV-A2")
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.taxableValue").value("700.00"));
    }

    @Test
    void unregisteredInwardSuppliesFilteredBySupplierName() throws Exception {
        // Unregistered supplies carry no GSTIN, so the field is absent from the JSON rather than
        // present as empty.
        fetch("/preview/unreg-inward-supplies?page=0&size=10")
                .andExpect(jsonPath("$.items[*].invoiceNumber", containsInAnyOrder("INV-U1", "INV-U2")))
                .andExpect(jsonPath("$.items[0].supplierGstin").doesNotExist());
        fetch("/preview/unreg-inward-supplies?page=0&size=10&supplierName=Corner Store")
                .andExpect(jsonPath("$.items[*].invoiceNumber", contains("INV-U2")));
        // Name and invoice filters together narrow the count to INV-U1 alone: 1 line, 400 taxable.
        fetch("/preview/unreg-inward-supplies/count?supplierName=Local Shop&invoiceNumber=INV-U1")
                .andExpect(jsonPath("$.totalCount").value(1))
                .andExpect(jsonPath("$.total.taxableValue").value("400.00"));
        fetch("/preview/unreg-inward-supplies/suppliers")
                .andExpect(jsonPath("$[*].name", containsInAnyOrder("Local Shop", "Corner Store")));
    }

    @Test
    void hsnSummaryAndNilRatedSupplies() throws Exception {
        // Units appear with both code and name, such as NOS-NUMBERS.
        fetch("/preview/inward-supplies-hsn-summary?page=0&size=10")
                .andExpect(jsonPath("$.items[*].unitOfMeasure", containsInAnyOrder("NOS-NUMBERS", "KGS-KILOGRAMS")));
        fetch("/preview/inward-supplies-hsn-summary/count")
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.taxableValue").value("3400.00"))
                .andExpect(jsonPath("$.total.nilOrExemptedAmount").value("50.00"));
        // The JSONPath filter picks each nil-rated row by its supply type, so the assertions do
        // not depend on row order.
        fetch("/preview/nil-rated-inward-supplies?page=0&size=10")
                .andExpect(jsonPath("$.items[?(@.supplyType=='Inter-State supplies')].nonGstAmount", contains("40.00")))
                .andExpect(jsonPath("$.items[?(@.supplyType=='Intra-State supplies')].nonGstAmount", contains("4.00")));
        fetch("/preview/nil-rated-inward-supplies/count")
                .andExpect(jsonPath("$.totalCount").value(2))
                .andExpect(jsonPath("$.total.exemptedAmount").value("33.00"));
    }

    @Test
    void registeredAndUnregisteredCreditDebitNotes() throws Exception {
        fetch("/preview/reg-inward-credit-debit-notes?page=0&size=10")
                .andExpect(jsonPath("$.items[*].creditNoteNumber", containsInAnyOrder("CN-A1", "CN-A2", "CN-B1")));
        fetch("/preview/reg-inward-credit-debit-notes?page=0&size=10&supplierGstin=" + A)
                .andExpect(jsonPath("$.items[*].creditNoteNumber", containsInAnyOrder("CN-A1", "CN-A2")));
        // Filtering by both supplier and note number leaves CN-A2: one note, 50 taxable.
        fetch("/preview/reg-inward-credit-debit-notes/count?supplierGstin=" + A + "&creditNoteNumber=CN-A2")
                .andExpect(jsonPath("$.totalCount").value(1))
                .andExpect(jsonPath("$.total.returnTaxableValue").value("50.00"));
        fetch("/preview/reg-inward-credit-debit-notes/suppliers")
                .andExpect(jsonPath("$[?(@.name=='Alpha Traders')].creditNotes[*].number", containsInAnyOrder("CN-A1", "CN-A2")));
        // Unregistered notes show the reason as text.
        fetch("/preview/unreg-inward-credit-debit-notes?page=0&size=10")
                .andExpect(jsonPath("$.items[*].reason", contains("Others")));
        fetch("/preview/unreg-inward-credit-debit-notes/count?supplierName=Local Shop")
                .andExpect(jsonPath("$.total.returnTaxableValue").value("40.00"));
        fetch("/preview/unreg-inward-credit-debit-notes/suppliers")
                .andExpect(jsonPath("$[*].name", contains("Local Shop")));
    }

    /**
     * Here the invoice count is 3, while the preview counted 4 lines: the summary counts INV-A2's
     * two rate lines once.
     */
    @Test
    void gstr2SummaryCountsInvoicesNotRateLines() throws Exception {
        fetch("/gstr-2/summary")
                .andExpect(jsonPath("$.b2bSupplies.invoiceCount").value(3))
                .andExpect(jsonPath("$.b2bSupplies.taxAmount").value("610.00"))
                .andExpect(jsonPath("$.unregB2BInwardSupplies.invoiceCount").value(2))
                .andExpect(jsonPath("$.unregB2BInwardSupplies.taxableValue").value("500.00"))
                .andExpect(jsonPath("$.b2bCreditDebitNotes.noteCount").value(3))
                .andExpect(jsonPath("$.b2bCreditDebitNotes.taxAmount").value("63.00"))
                .andExpect(jsonPath("$.unRegCreditDebitNotes.taxAmount").value("2.00"))
                .andExpect(jsonPath("$.hsnSummary.taxableValue").value("3350.00"))
                .andExpect(jsonPath("$.nilRatedSupplies.nilRatedAmount").value("22.00"));
    }

    @Test
    void csvZipForTheOfflineToolChunkedByRecordCount() throws Exception {
        // With one record per file, each record gets its own numbered file. containsExactly also
        // checks the sorted order of the base's TreeMap and rules out any other entry, so the B2B
        // invoice and registered-note sections write no file here.
        Map<String, String> files = zip("/gstr-2/export/csv?recordCountPerFile=1");

        assertThat(files.keySet()).containsExactly(
                "files/hsn_wise_summary/0_hsn_wise_summary.csv", "files/hsn_wise_summary/1_hsn_wise_summary.csv",
                "files/nil_rated_supplies/0_nil_rated_supplies.csv", "files/nil_rated_supplies/1_nil_rated_supplies.csv",
                "files/unregistered_credit_debit_notes/0_unregistered_credit_debit_notes.csv",
                "files/unregistered_inward_invoices/0_unregistered_inward_invoices.csv",
                "files/unregistered_inward_invoices/1_unregistered_inward_invoices.csv");
        // Each expected row starts with a newline in the joined text, so it must follow another
        // line and cannot be a file's first line.
        assertThat(String.join("", files.values())).contains(
                "\n0401,Milk,KGS-KILOGRAMS,100.00,420.00,400.00,0.00,10.00,10.00,0.00",
                "\nCorner Store,INV-U2,21-Jul-18,105.00,29-Karnataka,Intra State,5.00,100.00,0.00,2.50,2.50,0.00,Inputs",
                "\nCN-U1,22-Jul-18,INV-U1,20-Jul-18,N,C,07-Others,Intra State,42.00,5.00,40.00",
                "\nIntra-State supplies,1.00,2.00,3.00,4.00");
    }

    @Test
    void excelWorkbookForAllSectionsOrOne() throws Exception {
        // cell takes zero-based POI row and column indexes. Rows 4 and 5 hold data, and row 2
        // holds section totals.
        try (XSSFWorkbook all = workbook(zip("/gstr-2/export/excel?filingReport=ALL").get("files/gstr2/0_gstr2.xlsx"))) {
            assertThat(List.of(cell(all, "b2bur", 4, 0), cell(all, "b2bur", 5, 0))).containsExactlyInAnyOrder("Local Shop", "Corner Store");
            // Numeric cells come back through toString, so the total reads 525.0 and not 525.00.
            assertThat(cell(all, "b2bur", 2, 1) + " " + cell(all, "b2bur", 2, 3)).isEqualTo("2 525.0");
            assertThat(cell(all, "cdnur", 4, 8) + " " + cell(all, "cdnur", 4, 9)).isEqualTo("B2BUR 42.0");
            assertThat(List.of(cell(all, "exemp", 4, 2), cell(all, "exemp", 5, 2))).containsExactlyInAnyOrder("20.0", "2.0");
            assertThat(List.of(cell(all, "hsnsum", 4, 2), cell(all, "hsnsum", 5, 2))).containsExactlyInAnyOrder("NOS-NUMBERS", "KGS-KILOGRAMS");
            assertThat(cell(all, "hsnsum", 2, 0)).isEqualTo("2");
            // Even with ALL, the b2b sheet gets no data row in this export.
            assertThat(cell(all, "b2b", 4, 0)).isEmpty();
        }
        // filingReport=hsn fills only the HSN sheet: hsnsum still shows 2, while b2bur stays
        // empty.
        try (XSSFWorkbook hsn = workbook(zip("/gstr-2/export/excel?filingReport=hsn").get("files/gstr2/0_gstr2.xlsx"))) {
            assertThat(cell(hsn, "hsnsum", 2, 0)).isEqualTo("2");
            assertThat(cell(hsn, "b2bur", 4, 0)).isEmpty();
        }
    }

    @Test
    void singleSectionCsvs() throws Exception {
        // The file name joins the company name, the financial year, the month and the section.
        String b2b = fetch("/gstr-2/b2b_inward_supplies/export/csv")
                .andExpect(header().string("Content-disposition", "attachment;filename=Company 301_2018-2019_7_b2b_inward_supplies.csv"))
                .andReturn().getResponse().getContentAsString();
        // Five lines against the four B2B rate lines the preview lists.
        assertThat(b2b.lines()).hasSize(5)
                .contains("Beta Corp,27AAACB2222B1ZJ,INV-B1,15-Jul-18,2360.00,29-Karnataka,N,Regular,18.00,2000.00,"
                        + "18.00,360.00,0.00,0.00,0.00,0.00,0.00,Inputs,360.00,0.00,0.00,0.00");
        String notes = fetch("/gstr-2/reg-inward-credit-debit-notes/export/csv").andReturn().getResponse().getContentAsString();
        // Four lines against the three registered notes.
        assertThat(notes.lines()).hasSize(4).anyMatch(line -> line.startsWith("Beta Corp,27AAACB2222B1ZJ,CN-B1,16-Jul-18,INV-B1"));
    }
}
