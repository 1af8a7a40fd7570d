/*
 * Seeds the six GSTR-3B tables for company 400 with May 2019 rows and one June row, then signs in.
 * The tests check the order of the preview JSON, the fields of the portal JSON and the text of the
 * PDF. row() appends month 5, year 2019 and the company to a row. insert() binds a fixed number of
 * placeholders, so each row array must match that table's column count.
 */
package com.rennero.connectplus.gst.taxpayerapp.gstr3b4;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** GSTR-3B of May 2019 (financial year 2019-2020) for a REGULAR company of Maharashtra (27). */
class GSTR3BJobsTest extends IntegrationTest {

    /**
     * G repeats this id in the path and has to change along with it.
     */
    private static final long COMPANY = 400;
    private static final String G = "/api/gst/company/400";

    private MockHttpSession session;

    @BeforeEach
    void rows() throws Exception {
        company(COMPANY, "27AAPFU0939F1ZV", 27, "REGULAR");
        // All six tables are cleared first because the inserts below have no conflict clause. One
        // outward row is written out by hand for June (6), and the PDF test checks that its 999
        // never shows.
        clear(COMPANY, "view_gst_3b_outward_supplies", "view_gst_3b_inter_st_outward", "view_gst_3b_inward_taxable",
                "view_gst_3b_inward_exempted", "view_gst_3b_payment_of_tax", "view_gst_3b_tcs_tds_credit");
        // month, year and company close every row: 5, 2019, 400 unless said otherwise
        insert("view_gst_3b_outward_supplies", 9,
                row("NON_GST_OUTWARD_SUPPLIES", 250, 0, 0, 0, 0),
                row("OUTWARD_TAXABLE_SUPPLIES", 10000, 600, 300, 300, 10),
                row("REVERSE_CHARGE_LIABLE_INWARD_SUPPLIES", 1500, 0, 135, 135, 0),
                new Object[]{"OUTWARD_TAXABLE_SUPPLIES", 999, 9, 9, 9, 9, 6, 2019, COMPANY});
        // 7 columns: the nature, then the place-of-supply code, the taxable value and the tax,
        // then the three values row() appends. Code 0 shows up empty in the preview and is left
        // out of the portal JSON.
        insert("view_gst_3b_inter_st_outward", 7,
                row("TO_COMPOSITION_TAXABLE_PERSONS", 6, 1200, 60),
                row("TO_UNREGISTERED_PERSONS", 29, 5000, 900),
                row("TO_UIN_HOLDERS", 0, 100, 0));
        insert("view_gst_3b_inward_taxable", 8,
                row("ITC_AVAILABLE_ALL_OTHER_ITC", 50, 40, 41, 2),
                row("ITC_AVAILABLE_IMPORT_OF_GOODS", 180, 0, 0, 0),
                row("ITC_REVERSED_OTHERS", 0, 5, 6, 0),
                row("NET_ITC_AVAILABLE", 230, 35, 35, 2),
                row("INELIGIBLE_ITC_SECTION_17_5", 0, 7, 8, 0));
        insert("view_gst_3b_inward_exempted", 6,
                row("NON_GST_SUPPLY", 20, 30),
                row("FROM_COMPOSITION_EXEMPT_NIL_RATED", 300, 400));
        // 13 columns: the nature of the tax, nine amounts and the three appended values.
        insert("view_gst_3b_payment_of_tax", 13,
                row("STATE_UT_TAX", 435, 0, 0, 35, 0, 20, 380, 3.5, 25),
                row("INTEGRATED_TAX", 1560, 230, 0, 0, 0, 10, 1320, 12, 0),
                row("CENTRAL_TAX", 435, 0, 35, 0, 0, 20, 380, 3, 25),
                row("CESS", 10, 0, 0, 0, 2, 0, 8, 1, 0));
        insert("view_gst_3b_tcs_tds_credit", 7, row("TCS", 1, 2, 2), row("TDS", 10, 20, 20));
        session = signIn();
    }

    /**
     * copyOf pads the array with three nulls, which are then filled in. For example, row("TCS", 1,
     * 2, 2) gives {"TCS", 1, 2, 2, 5, 2019, 400}, which is 7 values for a 7-column table.
     */
    private Object[] row(Object... values) {
        Object[] row = Arrays.copyOf(values, values.length + 3);
        row[values.length] = 5;
        row[values.length + 1] = 2019;
        row[values.length + 2] = COMPANY;
        return row;
    }

    private void insert(String table, int columns, Object[]... rows) {
        // For example, 3 columns give "?, ?, ?".
        String marks = String.join(", ", Collections.nCopies(columns, "?"));
        // Each Object[] is bound to one execution of the statement.
        jdbc.batchUpdate("insert into " + table + " values (" + marks + ")", Arrays.asList(rows));
    }

    private MockHttpServletRequestBuilder may(String path) {
        // Every request of these tests goes out signed in and for May of 2019-2020.
        return get(G + path).session(session).param("financialYear", "2019-2020").param("filingMonth", "5");
    }

    @Test
    void previewListsTheMonthsRowsInDisplayOrder() throws Exception {
        // The preview order differs from the insert order: taxable supplies come first, taxes go
        // integrated, central, state then cess, and TDS comes before TCS. The list has exactly
        // three outward rows, so the June row stays out, and 3.5 is shown as "3.50".
        mvc.perform(may("/preview/gstr-3b"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.outwardSupplies[*].natureOfSupplies").value(contains(
                        "OUTWARD_TAXABLE_SUPPLIES", "REVERSE_CHARGE_LIABLE_INWARD_SUPPLIES", "NON_GST_OUTWARD_SUPPLIES")))
                .andExpect(jsonPath("$.outwardSupplies[0].totalTaxableValue").value("10000.00"))
                .andExpect(jsonPath("$.interStateOutwardSupplies[*].placeOfSupply").value(contains("29-Karnataka", "06-Haryana", "")))
                .andExpect(jsonPath("$.inwardTaxables[0].natureOfSupplies").value("ITC_AVAILABLE_IMPORT_OF_GOODS"))
                .andExpect(jsonPath("$.inwardExempteds[0].intraStateSupplies").value("400.00"))
                .andExpect(jsonPath("$.paymentOfTaxes[*].natureOfTax").value(contains(
                        "INTEGRATED_TAX", "CENTRAL_TAX", "STATE_UT_TAX", "CESS")))
                .andExpect(jsonPath("$.paymentOfTaxes[2].interest").value("3.50"))
                .andExpect(jsonPath("$.tcsTdsCredits[*].typeOfCredit").value(contains("TDS", "TCS")));
    }

    @Test
    void portalJsonCarriesTheFiguresOfTheRows() throws Exception {
        // ret_period is the two-digit month followed by the year. Amounts are JSON numbers here,
        // not strings, and the ITC types come IMPG first, then OTH.
        mvc.perform(may("/gstr-3b/export/json"))
                .andExpect(status().isOk())
                .andExpect(header().string("Content-disposition", "attachment;filename=Company 400_2019-2020_5.json"))
                .andExpect(jsonPath("$.gstin").value("27AAPFU0939F1ZV"))
                .andExpect(jsonPath("$.ret_period").value("052019"))
                .andExpect(jsonPath("$.sup_details.osup_det.txval").value(10000.0))
                .andExpect(jsonPath("$.sup_details.osup_det.csamt").value(10.0))
                .andExpect(jsonPath("$.sup_details.isup_rev.camt").value(135.0))
                .andExpect(jsonPath("$.sup_details.osup_zero").doesNotExist())
                // the own-state row (place of supply 0) is left out
                .andExpect(jsonPath("$.inter_sup.unreg_details[0].pos").value("29"))
                .andExpect(jsonPath("$.inter_sup.comp_details[0].pos").value("06"))
                .andExpect(jsonPath("$.inter_sup.uin_details").isEmpty())
                // state tax goes to samt, apart from the central tax
                .andExpect(jsonPath("$.itc_elg.itc_avl[*].ty").value(contains("IMPG", "OTH")))
                .andExpect(jsonPath("$.itc_elg.itc_avl[1].samt").value(41.0))
                .andExpect(jsonPath("$.itc_elg.itc_rev[0].samt").value(6.0))
                .andExpect(jsonPath("$.itc_elg.itc_net.iamt").value(230.0))
                .andExpect(jsonPath("$.itc_elg.itc_inelg[0].samt").value(8.0))
                .andExpect(jsonPath("$.inward_sup.isup_details[1].ty").value("NONGST"))
                .andExpect(jsonPath("$.intr_ltfee.intr_details.samt").value(3.5))
                .andExpect(jsonPath("$.intr_ltfee.ltfee_details.camt").value(25.0));
    }

    @Test
    void pdfShowsTheReturnOfTheMonth() throws Exception {
        // The content type is checked before the body is read as bytes for the PDF reader.
        byte[] pdf = mvc.perform(may("/gstr-3b/export/pdf"))
                .andExpect(status().isOk())
                .andExpect(content().contentType("application/pdf"))
                .andReturn().getResponse().getContentAsByteArray();

        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, and the text of every page is joined before the check.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        // "tester (Admin)" is the user and role that company() inserts. The absence of 999.00
        // shows the June row stays out of the May return.
        assertThat(text.toString()).contains("Company 400", "May", "10000.00", "29-Karnataka", "1560.00",
                        "(C) Net ITC Available", "3.50", "TCS", "tester (Admin)")
                .doesNotContain("999.00");
    }
}
