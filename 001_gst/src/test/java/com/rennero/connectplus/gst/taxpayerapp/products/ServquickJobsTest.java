/*
 * Single-tenant SERVQUICK tests. They seed company 550 with a B2CS row of 1000 in the app's
 * database, and user 552 whose stored hash is SHA-512 of secret alone while the row carries salt
 * s2. They check that sign-in refuses a wrong password and a hash made without the salt, and that
 * the May 2019 B2CS preview returns that single row.
 */
package com.rennero.connectplus.gst.taxpayerapp.products;

import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.b2cs;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** SERVQUICK, single tenant (stubs/hostdb/servquick): salted SHA-512 passwords. */
@Tag("servquick")
class ServquickJobsTest extends IntegrationTest {

    private static final long COMPANY = 550;

    @BeforeEach
    void companyAndUser() {
        company(COMPANY, "27AAPFU0939F1ZV", 27, "REGULAR");
        // The preview reads this row straight from the app's database, with no year database
        // involved.
        b2cs(jdbc, COMPANY, 1000);
        // A user whose stored hash was made without the salt the host keeps for it.
        jdbc.update("delete from view_gst_user_details where user_id = 552");
        // Deleting the user first keeps reruns from hitting a duplicate.
        jdbc.update("insert into view_gst_user_details values (552, 'nosalt552', encode(sha512(convert_to('secret', 'UTF8')), 'hex'), '1', 'Admin', true, 's2')");
    }

    @Test
    void signInChecksTheSaltedSha512Password() throws Exception {
        signIn();
        mvc.perform(post("/api/gst/signin").param("username", USER).param("password", "secretpepper"))
                .andExpect(status().isUnauthorized());
        // Sending the exact hashed text secret is still refused, because the check brings in the
        // salt s2 kept in the row.
        mvc.perform(post("/api/gst/signin").param("username", "nosalt552").param("password", "secret"))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void gstr1Preview() throws Exception {
        // One item of 1000.00 shows the preview read the seeded row.
        mvc.perform(get("/api/gst/company/{id}/preview/b2cs-outward-supplies", COMPANY).session(signIn())
                        .param("page", "0").param("size", "10").param("financialYear", "2019-2020").param("filingMonth", "5"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.items.length()").value(1))
                .andExpect(jsonPath("$.items[0].taxableValue").value("1000.00"));
    }
}
