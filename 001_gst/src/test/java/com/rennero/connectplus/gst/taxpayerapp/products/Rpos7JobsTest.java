/*
 * Runs the shared product tests for company 510 and checks the scheduler status endpoint. The test
 * switches the static Product.discoveredProduct to HQ to reach the controller's HQ branch, then
 * restores RPOS7 in finally so later tests in the same JVM see the product unchanged.
 */
package com.rennero.connectplus.gst.taxpayerapp.products;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** RPOS7: the e-way database is the base one. */
@Tag("rpos7")
class Rpos7JobsTest extends PosProductJobs {

    private static final long COMPANY = 510;

    Rpos7JobsTest() {
        super(COMPANY, "gst_rpos_trac", BASE_DB);
    }

    @Test
    void schedulerStatusReadsTheAuditTableUnderHqOnly() throws Exception {
        MockHttpSession session = signIn();
        String url = "/api/gst/company/" + COMPANY + "/schedulerStatus";
        // Strict JSON match: outside HQ the body is exactly shouldRetry false, with no other
        // field.
        mvc.perform(get(url).session(session)).andExpect(content().json("{\"shouldRetry\":false}", true));

        // Empties the audit table so only the rows added here are read.
        jdbc.update("delete from tfa_scheduler_audit");
        jdbc.update("insert into tfa_scheduler_audit values (501, '2019-05-10 10:00:00', 'Completed')");
        // HQ needs Oracle and does not start here: only the controller's HQ branch is run.
        Product.discoveredProduct = Product.HQ;
        try {
            // With one Completed row, the answer carries its id and status and shouldRetry true.
            mvc.perform(get(url).session(session))
                    .andExpect(jsonPath("$.auditId").value(501))
                    .andExpect(jsonPath("$.status").value("Completed"))
                    .andExpect(jsonPath("$.shouldRetry").value(true));
            // After a second row with a null time, the same call fails with 500.
            jdbc.update("insert into tfa_scheduler_audit values (502, null, 'Failed')");
            mvc.perform(get(url).session(session)).andExpect(status().isInternalServerError());
        } finally {
            // Runs even when an expectation fails, so the static product never stays HQ.
            Product.discoveredProduct = Product.RPOS7;
        }
    }
}
