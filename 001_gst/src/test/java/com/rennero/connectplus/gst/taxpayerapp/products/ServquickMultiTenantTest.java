/*
 * Multi-tenant SERVQUICK tests. tenant_info maps each host name to its own database, and each
 * tenant database is seeded with a user named after the host and company 560. The user's hash is
 * SHA-512 of secret followed by salt0 or salt1, and the B2CS row holds 100 or 200. Requests use
 * absolute URLs so the host name picks the tenant. The tests check sign-in per tenant, previews
 * per tenant, and routing of a ClientContext built around a request with that server name.
 */
package com.rennero.connectplus.gst.taxpayerapp.products;

import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.b2cs;
import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.database;
import static com.rennero.connectplus.gst.taxpayerapp.products.ProductDatabases.routedTo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;
import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/**
 * SERVQUICK multi-tenant (stubs/hostdb/servquick-mt): tenant_info in the ini's database maps the
 * request's host name to the tenant's own database, which holds its users and companies.
 */
@Tag("servquick-mt")
class ServquickMultiTenantTest extends IntegrationTest {

    private static final long COMPANY = 560;
    /**
     * HOSTS and DATABASES are paired by index; the same index picks the salt, the user id 561 + i
     * and the B2CS value.
     */
    private static final String[] HOSTS = {"tenant-a", "tenant-b"};
    private static final String[] DATABASES = {"gst_sq_a", "gst_sq_b"};

    @Autowired
    private RoutingDataSource routing;

    @BeforeEach
    void tenants() {
        for (int i = 0; i < HOSTS.length; i++) {
            // The upsert keeps one row per host and points it at the current database URL on every
            // run.
            jdbc.update("insert into tenant_info values (?, ?) on conflict (tenant_domain_name) do update set tenant_db_url = excluded.tenant_db_url",
                    HOSTS[i], "jdbc:postgresql://localhost:5432/" + DATABASES[i]);
            JdbcTemplate tenant = database(DATABASES[i]);
            // The user is deleted and inserted again so its hash and salt are fresh on every run.
            tenant.update("delete from view_gst_user_details where user_id = ?", 561 + i);
            // The stored hash is the hex SHA-512 of secret with salt0 or salt1 appended, and that
            // salt is stored in the last column. The username is the host name.
            tenant.update("insert into view_gst_user_details values (?, ?, encode(sha512(convert_to('secret' || ?, 'UTF8')), 'hex'), '1', 'Admin', true, ?)",
                    561 + i, HOSTS[i], "salt" + i, "salt" + i);
            tenant.update("insert into view_tfa_company_hdr values (?, ?, 91, 'INDIA') on conflict do nothing", COMPANY, "Company " + COMPANY);
            tenant.update("insert into view_gst_user_company values (?, ?) on conflict do nothing", 561 + i, COMPANY);
            tenant.update("insert into view_gst_settings values (?, '27AAPFU0939F1ZV', 'Monthly', 27, 'REGULAR') on conflict do nothing", COMPANY);
            // tenant-a gets 100 and tenant-b gets 200, so a preview shows which database answered.
            b2cs(tenant, COMPANY, 100 * (i + 1));
        }
    }

    private ResultActions signIn(String host, String user, String password) throws Exception {
        // The host in the absolute URL becomes the request's server name, which selects the
        // tenant.
        return mvc.perform(post("http://" + host + "/api/gst/signin").param("username", user).param("password", password));
    }

    @Test
    void eachTenantSignsInItsOwnUsers() throws Exception {
        signIn("tenant-a", "tenant-a", "secret").andExpect(status().isOk()).andExpect(jsonPath("$.companies[0].id").value(COMPANY));
        // tenant-a's user does not exist in tenant-b's database, so sign-in is refused.
        signIn("tenant-b", "tenant-a", "secret").andExpect(status().isUnauthorized());
        signIn("tenant-b", "tenant-b", "secret").andExpect(status().isOk());
        // The host appends the salt itself, so sending the salted text secretsalt1 does not match.
        signIn("tenant-b", "tenant-b", "secretsalt1").andExpect(status().isUnauthorized());
    }

    @Test
    void eachTenantPreviewsFromItsOwnDatabase() throws Exception {
        for (int i = 0; i < HOSTS.length; i++) {
            // The session created by the sign-in request is reused for that tenant's preview.
            MockHttpSession session = (MockHttpSession) signIn(HOSTS[i], HOSTS[i], "secret").andReturn().getRequest().getSession();
            // Expects 100.00 for tenant-a and 200.00 for tenant-b.
            mvc.perform(get("http://" + HOSTS[i] + "/api/gst/company/{id}/preview/b2cs-outward-supplies", COMPANY).session(session)
                            .param("page", "0").param("size", "10").param("financialYear", "2019-2020").param("filingMonth", "5"))
                    .andExpect(jsonPath("$.items[0].taxableValue").value(100 * (i + 1) + ".00"));
        }
    }

    @Test
    void routingByHostName() {
        MockHttpServletRequest a = new MockHttpServletRequest();
        a.setServerName("tenant-a");
        MockHttpServletRequest b = new MockHttpServletRequest();
        b.setServerName("tenant-b");

        // Without a context, routing reaches the ini's database gst_servquick.
        assertEquals("gst_servquick", routedTo(routing, null));
        // A context with no company still routes by the request's host name.
        assertEquals("gst_sq_a", routedTo(routing, new ClientContext(true, a)));
        assertEquals("gst_sq_b", routedTo(routing, new ClientContext("560", "2019-2020", b)));
        // The e-way flag does not change the tenant: tenant-a still reaches gst_sq_a.
        assertEquals("gst_sq_a", routedTo(routing, new ClientContext("560", "2019-2020", a).updateEwayRequest(true)));
    }
}
