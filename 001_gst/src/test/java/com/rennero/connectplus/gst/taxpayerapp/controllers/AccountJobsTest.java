/*
 * Runs the sign-in, identity, preference, settings, help and entry-page endpoints through MockMvc
 * against the real database. Before each test the base class's company() sets up company 100 for
 * the test user, a second company gets only a header row, and any stored theme preferences are
 * deleted. Each test calls signIn() for a session and passes that session to its later requests.
 * Requests that change data carry xsrfToken(). Sign-out ends the session, so later calls on the
 * same session are answered 401.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.rennero.connectplus.gst.taxpayerapp.IntegrationTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

class AccountJobsTest extends IntegrationTest {

    /**
     * Company ids differ between test classes (100 here, 200 and 302 elsewhere), so the rows each
     * class writes stay apart.
     */
    private static final long COMPANY = 100;
    /**
     * Only a header row is written for this company. The test user gets no view_gst_user_company
     * link to it, which is what makes its settings request fail.
     */
    private static final long OTHER_USERS_COMPANY = 199;

    @BeforeEach
    void companies() {
        company(COMPANY, "27AAPFU0939F1ZV", 27, "REGULAR");
        // Inserted directly rather than through company(), because company() would also link the
        // test user to it.
        jdbc.update("insert into view_tfa_company_hdr values (?, 'Not mine', 91, 'INDIA') on conflict do nothing",
                OTHER_USERS_COMPANY);
        // Deletes theme preferences of every user, not only the test user's. The later GET then
        // shows only what this run stored.
        jdbc.update("delete from tfa_preferences where preference_name = 'theme'");
    }

    @Test
    void signInAnswersTheIdentityAndSignOutEndsTheSession() throws Exception {
        MockHttpSession session = signIn();

        // The int cast matters because JsonPath reads small JSON numbers as Integer, and hasItem
        // of a long 100 would never match. The identity must list the linked company and must not
        // include the password.
        mvc.perform(get("/api/gst/identity").session(session))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value(USER))
                .andExpect(jsonPath("$.companies[*].id", hasItem((int) COMPANY)))
                .andExpect(jsonPath("$.password").doesNotExist());
        // Sign-out is a changing request, so it needs the token. The next call on the same session
        // must then be refused with 401.
        mvc.perform(post("/api/gst/signout").session(session).with(xsrfToken())).andExpect(status().isOk());
        mvc.perform(get("/api/gst/preferences").session(session)).andExpect(status().isUnauthorized());
    }

    @Test
    void wrongPasswordAndUnknownUserAreRefused() throws Exception {
        // A wrong password and an unknown user both get the same 401, so the response does not
        // show which part was wrong.
        mvc.perform(post("/api/gst/signin").param("username", USER).param("password", "wrong"))
                .andExpect(status().isUnauthorized());
        mvc.perform(post("/api/gst/signin").param("username", "nobody").param("password", PASSWORD))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void preferencesAreStoredForTheUser() throws Exception {
        MockHttpSession session = signIn();

        // Another site can make the browser send the session cookie, but not the token.
        mvc.perform(put("/api/gst/preferences").session(session).contentType(MediaType.APPLICATION_JSON)
                        .content("[{\"preferenceName\":\"theme\",\"preferenceValue\":\"light\"}]"))
                .andExpect(status().isForbidden());
        // The same PUT with the cookie and header pair passes where the bare one got 403, so the
        // stored value is "dark".
        mvc.perform(put("/api/gst/preferences").session(session).with(xsrfToken()).contentType(MediaType.APPLICATION_JSON)
                        .content("[{\"preferenceName\":\"theme\",\"preferenceValue\":\"dark\"}]"))
                .andExpect(status().isOk());
        // A filter expression always yields a list, even when only one preference matches, hence
        // hasItem rather than value.
        mvc.perform(get("/api/gst/preferences").session(session))
                .andExpect(jsonPath("$[?(@.preferenceName=='theme')].preferenceValue", hasItem("dark")));
    }

    @Test
    void settingsOfOwnCompanyOnlyWithItsFinancialYears() throws Exception {
        MockHttpSession session = signIn();

        // filingType echoes the registrationType given to company(). financialYears comes from the
        // view_tfa_company_dtl rows that company() inserts.
        mvc.perform(get("/api/gst/company/{id}/settings/gst", COMPANY).session(session))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.taxRegistrationNumber").value("27AAPFU0939F1ZV"))
                .andExpect(jsonPath("$.filingType").value("REGULAR"))
                .andExpect(jsonPath("$.financialYears", hasItem("2019-2020")));
        // The user has no link to this company, so the request gets 401 even with a valid session.
        mvc.perform(get("/api/gst/company/{id}/settings/gst", OTHER_USERS_COMPANY).session(session))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void versionHelpAndEntryPage() throws Exception {
        // The version endpoints are called without a session. The help endpoint needs one.
        mvc.perform(get("/api/version")).andExpect(jsonPath("$.appVersion").value("1.0.0"));
        // TRUE_POS has the update check switched off: no upgrade, and nothing asked of SAM.
        mvc.perform(get("/api/version/update"))
                .andExpect(jsonPath("$.shouldForceUpdate").value(false))
                .andExpect(jsonPath("$.unableToValidate").value(false));
        mvc.perform(get("/api/gst/help").session(signIn()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.faqs[0].question", containsString("GSTN")));
        // Client-side routes such as /dashboard/... are forwarded to the entry page "/", so deep
        // links load the same page.
        mvc.perform(get("/")).andExpect(status().isOk());
        mvc.perform(get("/dashboard/gstr-1")).andExpect(forwardedUrl("/"));
        mvc.perform(get("/dashboard/faf/faf-sales-details")).andExpect(forwardedUrl("/"));
    }
}
