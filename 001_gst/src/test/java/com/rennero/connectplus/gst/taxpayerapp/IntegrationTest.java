package com.rennero.connectplus.gst.taxpayerapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.TaxPayerAppApplication;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import javax.servlet.http.Cookie;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Base of the 001_gst integration tests: the whole app, started as TaxPayerAppApplication does,
 * on the product and database that -Ddbconfig.path names (PostgreSQL, see README). Each test class
 * works on companies of its own, so classes don't see each other's rows.
 */
@SpringBootTest(classes = TaxPayerAppApplication.class)
@AutoConfigureMockMvc
public abstract class IntegrationTest {

    protected static final String USER = "tester";
    protected static final String PASSWORD = "secret";
    protected static final long USER_ID = 900;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * A company of the test user with its GST settings and financial years 2018-2019 and
     * 2019-2020; registrationType is REGULAR or COMPOSITE.
     */
    protected void company(long companyId, String gstin, int stateCode, String registrationType) {
        // SERVQUICK keeps salted SHA-512 passwords, the other products MD5 ones.
        jdbc.update("insert into view_gst_user_details (user_id, user_name, password, role_id, role_name, is_active, salt)"
                + (Product.discoveredProduct.isPasswordSalted()
                    ? " values (?, ?, encode(sha512(convert_to(? || 'pepper', 'UTF8')), 'hex'), '1', 'Admin', true, 'pepper')"
                    : " values (?, ?, md5(?), '1', 'Admin', true, null)")
                + " on conflict do nothing", USER_ID, USER, PASSWORD);
        jdbc.update("insert into view_tfa_company_hdr values (?, ?, 91, 'INDIA') on conflict do nothing",
                companyId, "Company " + companyId);
        jdbc.update("insert into view_gst_user_company values (?, ?) on conflict do nothing", USER_ID, companyId);
        jdbc.update("delete from view_gst_settings where company_id = ?", companyId);
        jdbc.update("insert into view_gst_settings values (?, ?, ?, ?, ?)", companyId, gstin,
                "COMPOSITE".equals(registrationType) ? "Quarterly" : "Monthly", stateCode, registrationType);
        for (String year : new String[]{"2018-2019", "2019-2020"}) {
            jdbc.update("insert into view_tfa_company_dtl values (?, ?, null) on conflict do nothing", companyId, year);
        }
    }

    /** Deletes the company's rows from each of the given tables (by their company_id column). */
    protected void clear(long companyId, String... tables) {
        for (String table : tables) {
            jdbc.update("delete from " + table + " where company_id = ?", companyId);
        }
    }

    /**
     * What the browser client adds to a request that changes data: the XSRF-TOKEN cookie the app
     * set, and its value in the X-XSRF-TOKEN header.
     */
    protected static RequestPostProcessor xsrfToken() {
        return request -> {
            request.setCookies(new Cookie("XSRF-TOKEN", "token"));
            request.addHeader("X-XSRF-TOKEN", "token");
            return request;
        };
    }

    protected MockHttpSession signIn() throws Exception {
        return (MockHttpSession) mvc.perform(post("/api/gst/signin").param("username", USER).param("password", PASSWORD))
                .andExpect(status().isOk())
                .andReturn().getRequest().getSession();
    }
}
