/*
 * Integration tests post to the e-way bill endpoint through MockMvc, after rows are inserted into
 * the header and detail views before each test. A valid request must return the JSON with version,
 * dates and item lists. One bad bill must turn the whole response into 422 carrying only error
 * fields, and a missing financial year must fail binding. The seeded rows include decoys sharing
 * bill number 501, so selection by company and transaction type is tested too. A last test checks
 * that the routing data source hands out the same pool for eway contexts.
 */
package com.rennero.connectplus.gst.ewaybill;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;
import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.sql.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** POST /api/eway/company/{companyId}/ewayBill on bills in the view_eway_contract_* stand-ins. */
class EwayBillJobsTest extends IntegrationTest {

    private static final long COMPANY = 700;
    private static final long OTHER_COMPANY = 701;
    /**
     * Used as the company's GSTIN and as from_gstin and transporter_id on every inserted bill.
     */
    private static final String SELLER = "33AAACR1234A1ZA";
    private static final String BUYER = "29AABCT5678B1Z6";

    @BeforeEach
    void bills() {
        company(COMPANY, SELLER, 33, "REGULAR");
        // Both companies are cleared before each test, so rows from an earlier test for either
        // never leak into the results.
        for (long id : new long[]{COMPANY, OTHER_COMPANY}) {
            clear(id, "view_eway_contract_hdr", "view_eway_contract_dtl");
        }
        // The insert sets trans_doc_date one day after docDate, which is why bill 501 expects
        // transDocDate 15/05/2019.
        bill(COMPANY, 11, 501, "SALE", SELLER, "600001", BUYER, "2019-05-14");
        item(COMPANY, 11, 501, "SALE", 1, "8471", 2, "NOS");
        item(COMPANY, 11, 501, "SALE", 2, "847160", 4, "PCS");
        // Bill 502 goes to an unregistered buyer, written as URP in to_gstin.
        bill(COMPANY, 12, 502, "SALE", SELLER, "600001", "URP", "2019-06-03");
        item(COMPANY, 12, 502, "SALE", 1, "6109", 10, "PCS");
        item(COMPANY, 12, 502, "SALE", 2, "5208", 25, "MTR");
        // Same bill number under another transaction type and another company: never selected.
        bill(COMPANY, 14, 501, "RETURN", SELLER, "600001", BUYER, "2019-07-01");
        bill(OTHER_COMPANY, 11, 501, "SALE", SELLER, "600001", BUYER, "2019-07-02");
        // Wrong user GSTIN, five-digit pin code, an item without HSN code.
        bill(COMPANY, 13, 503, "SALE", "33AAACR1234A1ZB", "60001", BUYER, "2019-06-05");
        // A null HSN code is inserted, so the later error list shows null as the invalidValue for
        // hsnCode.
        item(COMPANY, 13, 503, "SALE", 1, null, 1, "PCS");
    }

    @Test
    void twoBillsWithTwoItemsAnswerTheJson() throws Exception {
        // The filters pick each bill by docNo, built as INV- plus the bill number, so the order of
        // billLists does not matter.
        String bill501 = "$.billLists[?(@.docNo == 'INV-501')]";
        String bill502 = "$.billLists[?(@.docNo == 'INV-502')]";
        // bill 501 exists three times in the data (SALE, RETURN, other company). hasSize(2)
        // requires that only the SALE row of company 700 comes back alongside 502. Dates stored as
        // yyyy-mm-dd must come out as dd/MM/yyyy, and 1180 is the tot_inv_value every insert uses.
        mvc.perform(request("2019-2020", "{\"billNos\":[501,502],\"transactionType\":\"SALE\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.version").value("1.0.1118"))
                .andExpect(jsonPath("$.billLists", hasSize(2)))
                .andExpect(jsonPath(bill501 + ".docDate").value("14/05/2019"))
                .andExpect(jsonPath(bill501 + ".transDocDate").value("15/05/2019"))
                .andExpect(jsonPath(bill501 + ".userGstin").value(SELLER))
                .andExpect(jsonPath(bill501 + ".toGstin").value(BUYER))
                .andExpect(jsonPath(bill501 + ".totInvValue").value(1180.0))
                .andExpect(jsonPath(bill501 + ".itemList[*].hsnCode", containsInAnyOrder("8471", "847160")))
                .andExpect(jsonPath(bill501 + ".itemList[*].quantity", containsInAnyOrder(2, 4)))
                .andExpect(jsonPath(bill501 + ".itemList[*].qtyUnit", containsInAnyOrder("NOS", "PCS")))
                .andExpect(jsonPath(bill502 + ".docDate").value("03/06/2019"))
                .andExpect(jsonPath(bill502 + ".toGstin").value("URP"))
                .andExpect(jsonPath(bill502 + ".itemList[*].hsnCode", containsInAnyOrder("6109", "5208")))
                .andExpect(jsonPath(bill502 + ".itemList[*].quantity", containsInAnyOrder(10, 25)))
                .andExpect(jsonPath(bill502 + ".itemList[*].qtyUnit", containsInAnyOrder("PCS", "MTR")))
                .andExpect(jsonPath("$.billLists[*].errors").doesNotExist())
                .andExpect(jsonPath("$.billLists[*].dispatchId").doesNotExist());
    }

    @Test
    void anInvalidBillAnswers422WithOnlyTheErrorFields() throws Exception {
        // Dispatch ids 11 and 13 select bills 501 and 503. Bill 503 has a wrong user GSTIN, a
        // five-digit pin and a null HSN code.
        String bad = "$.billLists[?(@.billNo == 503)]";
        // The valid bill 501 is still listed, with an empty errors array. No bill keeps userGstin
        // or itemList, and version is absent.
        mvc.perform(request("2019-2020", "{\"dispatchIds\":[11,13]}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.version").doesNotExist())
                .andExpect(jsonPath("$.billLists[*].billNo", containsInAnyOrder(501, 503)))
                .andExpect(jsonPath("$.billLists[?(@.billNo == 501)].errors[*]", hasSize(0)))
                .andExpect(jsonPath(bad + ".docNo").value("INV-503"))
                .andExpect(jsonPath(bad + ".errors[*].name", containsInAnyOrder("userGstin", "fromPincode", "hsnCode")))
                .andExpect(jsonPath(bad + ".errors[*].invalidValue", containsInAnyOrder("33AAACR1234A1ZB", "60001", null)))
                .andExpect(jsonPath("$.billLists[*].userGstin").doesNotExist())
                .andExpect(jsonPath("$.billLists[*].itemList").doesNotExist());
    }

    @Test
    void aRequestWithoutFinancialYearFailsBinding() throws Exception {
        // null leaves the parameter off entirely rather than sending it empty, and the endpoint
        // answers 400.
        mvc.perform(request(null, "{\"dispatchIds\":[11]}")).andExpect(status().isBadRequest());
    }

    @Test
    void ewayRequestsShareOnePoolOfConnections(@Autowired RoutingDataSource routing) {
        // The eway filter's context (anonymous callers keep it): a new pool per request leaked connections.
        ContextHolder.setClientContext(new ClientContext(String.valueOf(COMPANY), "2019-2020",
                new MockHttpServletRequest()).updateEwayRequest(true));
        // assertSame checks identity, so both discoveries on this thread must return the very same
        // DataSource object.
        try {
            assertSame(routing.discoverDataSource(), routing.discoverDataSource());
        } finally {
            // Cleared in finally so the eway context does not carry into later tests run on this
            // thread.
            ContextHolder.clearClientContext();
        }
    }

    /**
     * Every request is signed in and posts to company 700, whatever the body selects.
     */
    private MockHttpServletRequestBuilder request(String financialYear, String body) throws Exception {
        MockHttpServletRequestBuilder request = post("/api/eway/company/{id}/ewayBill", COMPANY).session(signIn())
                .contentType(MediaType.APPLICATION_JSON).content(body);
        return financialYear == null ? request : request.param("financialYear", financialYear);
    }

    private void bill(long companyId, int dispatchId, int billNo, String transactionType, String userGstin,
                      String fromPincode, String toGstin, String docDate) {
        // docDate must be yyyy-mm-dd; Date.valueOf throws IllegalArgumentException on any other
        // form.
        Date date = Date.valueOf(docDate);
        // Most columns are fixed for every bill: state codes 33 to 29, total_value 1000,
        // tot_inv_value 1180, vehicle TN01AB1234 of type R. The doc number INV-, the transport doc
        // LR- and the next-day trans_doc_date are derived from the arguments.
        jdbc.update("insert into view_eway_contract_hdr (dispatch_id, bill_no, user_gstin, supply_type, sub_supply_type,"
                        + " doc_type, doc_no, doc_date, trans_type, from_gstin, from_pincode, from_state_code,"
                        + " actual_from_state_code, to_gstin, to_pincode, to_state_code, actual_to_state_code, total_value,"
                        + " trans_mode, transporter_name, transporter_id, trans_doc_no, trans_doc_date, vehicle_no,"
                        + " vehicle_type, tot_inv_value, main_hsn_code, company_id, transaction_type)"
                        + " values (?, ?, ?, 'O', 1, 'INV', ?, ?, 1, ?, ?, 33, 33, ?, '560001', 29, 29, 1000, 1, 'Fast',"
                        + " ?, ?, ?, 'TN01AB1234', 'R', 1180, '8471', ?, ?)",
                dispatchId, billNo, userGstin, "INV-" + billNo, date, SELLER, fromPincode, toGstin, SELLER,
                "LR-" + billNo, Date.valueOf(date.toLocalDate().plusDays(1)), companyId, transactionType);
    }

    private void item(long companyId, int dispatchId, int billNo, String transactionType, int itemNo, String hsnCode,
                      int quantity, String unit) {
        // Each item has taxable amount 500 and IGST rate 18. It belongs to its bill through
        // dispatch id, bill number, transaction type and company id.
        jdbc.update("insert into view_eway_contract_dtl (dispatch_id, bill_no, transaction_type, item_no, product_name,"
                        + " hsn_code, quantity, qty_unit, taxable_amount, igst_rate, company_id)"
                        + " values (?, ?, ?, ?, 'Item', ?, ?, ?, 500, 18, ?)",
                dispatchId, billNo, transactionType, itemNo, hsnCode, quantity, unit, companyId);
    }
}
