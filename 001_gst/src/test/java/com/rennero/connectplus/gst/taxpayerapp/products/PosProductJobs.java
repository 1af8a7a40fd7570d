/*
 * Base of the per-product integration tests. Each subclass passes a company id, the database that
 * routing should reach by default, and the one for e-way requests. Before each test it maps the
 * company to gst_rpos_2019 for 2019_2020 and writes its settings to the year database. It also
 * writes a B2CS row of 111 to the app's database and of 1000 to the year database, so a preview
 * answering 1000.00 proves the year database was read. The tests cover sign-in, preview routing, a
 * CRM issue row for a year without a database, the update check, and routing by ClientContext.
 */
package com.rennero.connectplus.gst.taxpayerapp.products;

import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.b2cs;
import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.database;
import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.routedTo;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;
import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * RPOS7, RPOS6 and DE (stubs/hostdb/{rpos7,rpos6,de}): users, companies and view_tfa_company_dtl in
 * the discovery database, one database per company and financial year (its db_name), issue rows in
 * post_to_crm of the base database. Each product runs these in its own JVM (subclasses).
 */
abstract class PosProductJobs extends IntegrationTest {

    /**
     * Base product database, where post_to_crm rows are read.
     */
    static final String BASE_DB = "gst_rpos";
    /**
     * Year database named in view_tfa_company_dtl for 2019_2020.
     */
    static final String YEAR_DB = "gst_rpos_2019";

    private final long company;
    private final String discoveryDb;
    private final String ewayDb;
    /**
     * Direct connection to the year database, used to seed its settings and B2CS row.
     */
    private final JdbcTemplate yearDb = database(YEAR_DB);

    /**
     * The app's routing data source, used through ProductDatabases.routedTo to see which database
     * a context reaches.
     */
    @Autowired
    private RoutingDataSource routing;

    /**
     * The expected database names differ by product and are given by each subclass.
     */
    PosProductJobs(long company, String discoveryDb, String ewayDb) {
        this.company = company;
        this.discoveryDb = discoveryDb;
        this.ewayDb = ewayDb;
    }

    @BeforeEach
    void companyWithItsYearDatabase() {
        company(company, "27AAPFU0939F1ZV", 27, "REGULAR");
        // The discoverers look the year up as 2019_2020 (DateUtils.getFormattedFinancialYear).
        jdbc.update("insert into view_tfa_company_dtl values (?, '2019_2020', ?) on conflict do nothing", company, YEAR_DB);
        // Leaves exactly one customer row, whose customer id C-500 must appear in the CRM issue
        // XML.
        jdbc.update("delete from view_gst_customer_details");
        jdbc.update("insert into view_gst_customer_details values ('O-500', 'S-500', 'C-500', '7.0')");
        // The year database needs its own settings row for the company; on conflict do nothing
        // keeps reruns from failing.
        yearDb.update("insert into view_gst_settings values (?, '27AAPFU0939F1ZV', 'Monthly', 27, 'REGULAR') on conflict do nothing", company);
        // b2cs deletes the company's rows first, so each database holds a single row: 111 here and
        // 1000 in the year database.
        b2cs(jdbc, company, 111);
        b2cs(yearDb, company, 1000);
    }

    /**
     * May of the requested year, first page of ten.
     */
    private MockHttpServletRequestBuilder b2csPreview(String financialYear) {
        return get("/api/gst/company/{id}/preview/b2cs-outward-supplies", company).param("page", "0").param("size", "10")
                .param("financialYear", financialYear).param("filingMonth", "5");
    }

    @Test
    void signInChecksTheMd5Password() throws Exception {
        signIn();
        mvc.perform(post("/api/gst/signin").param("username", USER).param("password", "Secret"))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void gstr1PreviewAnswersFromTheDatabaseOfTheCompanyAndYear() throws Exception {
        // One item of 1000.00 shows the request was answered from the year database, not from the
        // app's database with 111.
        mvc.perform(b2csPreview("2019-2020").session(signIn()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.items.length()").value(1))
                .andExpect(jsonPath("$.items[0].taxableValue").value("1000.00"));
    }

    @Test
    void yearWithoutDatabaseAnswersAnErrorThatIsPostedToCrm() throws Exception {
        JdbcTemplate baseDb = database(BASE_DB);
        // The LIKE pattern matches any meta data containing the error text for this company and
        // 2018-2019.
        String issue = "%Database not found for company id " + company + " and financial year 2018-2019%";
        // Earlier runs' rows are removed, so the size check below counts only this request's
        // posting.
        baseDb.update("delete from post_to_crm where ptc_meta_data like ?", issue);

        // Setup maps only 2019_2020, so the 2018-2019 request fails with a generic body.
        mvc.perform(b2csPreview("2018-2019").session(signIn()))
                .andExpect(status().isInternalServerError())
                .andExpect(content().string("Encountered error while processing request"));
        // Concatenates purpose, remarks, status and meta data with "|" so one string can be
        // matched.
        List<String> rows = baseDb.queryForList("select ptc_purpose || '|' || ptc_remarks || '|' || ptc_status || '|' || ptc_meta_data"
                + " from post_to_crm where ptc_meta_data like ?", String.class, issue);
        assertEquals(1, rows.size());
        // Purpose POST POS ISSUE, remarks CRM and status P, followed by XML carrying the seeded
        // customer id.
        assertThat(rows.get(0), containsString("POST POS ISSUE|CRM|P|<POST_POS_ISSUE><customer_id>C-500</customer_id>"));
        assertThat(rows.get(0), containsString("<version>1.0.0</version></POST_POS_ISSUE>"));
    }

    @Test
    void updateCheckAsksSamWhichDoesNotAnswer() throws Exception {
        // Requested without a session. The check must report that it could not validate and must
        // not force an update.
        mvc.perform(get("/api/version/update"))
                .andExpect(jsonPath("$.shouldForceUpdate").value(false))
                .andExpect(jsonPath("$.unableToValidate").value(true));
    }

    @Test
    void routingByClientContext() {
        String id = String.valueOf(company);
        // A null context, or one with a company but no year, reaches the discovery database.
        assertEquals(discoveryDb, routedTo(routing, null));
        assertEquals(discoveryDb, routedTo(routing, new ClientContext(true, null)));
        assertEquals(discoveryDb, routedTo(routing, new ClientContext(id, null, null)));
        // Company and year together pick the database mapped for 2019_2020.
        assertEquals(YEAR_DB, routedTo(routing, new ClientContext(id, "2019-2020", null)));
        // The e-way flag switches to the product's e-way database, which is the base one for RPOS6
        // and RPOS7 and the year one for DE.
        assertEquals(ewayDb, routedTo(routing, new ClientContext(id, "2019-2020", null).updateEwayRequest(true)));
    }
}
