/*
 * Sets up Spring Security for the app. It builds one DAO-backed authentication provider from the
 * injected user details service and password encoder, and registers it in both configure
 * overloads. It also sets up form login, logout, cookie-held CSRF tokens and a list of public
 * paths, and every other request must be authenticated. Responses for successful login, failed
 * login and unauthenticated access come from the injected handlers and entry point. Whether
 * passwords are checked with a per-user salt is decided from Product.discoveredProduct when the
 * provider bean is created.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;

/**
 * Extending WebSecurityConfigurerAdapter means Spring calls both configure methods below while it
 * builds the authentication manager and the filter chain.
 */
@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {
    private static final Log logger = LogFactory.getLog(SecurityConfig.class);

    /**
     * Supplies the encoder returned by encoder(), which the provider then uses for every password
     * check.
     */
    @Autowired
    private PasswordEncryptionProvider passwordEncryptionProvider;
    @Autowired
    private UserDetailsService userDetailsService;
    @Autowired
    private HttpAuthenticationEntryPoint httpAuthenticationEntryPoint;
    @Autowired
    private AuthFailureHandler authFailureHandler;
    @Autowired
    private AuthSuccessHandler authSuccessHandler;


    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        auth.authenticationProvider(authenticationProvider());
    }

    /**
     * The salted or plain choice is made once, when the bean is created. The salted subclass
     * replaces only the password comparison. User lookup and account-status checks stay with
     * DaoAuthenticationProvider.
     */
    @Bean
    public DaoAuthenticationProvider authenticationProvider() {
        // A salted product checks the presented password together with the user's salt.
        DaoAuthenticationProvider authProvider = !Product.discoveredProduct.isPasswordSalted() ? new DaoAuthenticationProvider()
                : new DaoAuthenticationProvider() {
            @Override
            protected void additionalAuthenticationChecks(UserDetails user, UsernamePasswordAuthenticationToken authentication) {
                // Null credentials fail before any cast. Otherwise the raw password, the stored
                // hash and the user's salt go to the three-argument matches, so the loaded user
                // must be an AuthenticatableUser and the encoder a Sha512PasswordEncoder, or a
                // ClassCastException is thrown.
                if (authentication.getCredentials() == null || !((Sha512PasswordEncoder) getPasswordEncoder()).matches(
                        authentication.getCredentials().toString(), user.getPassword(), ((AuthenticatableUser) user).getSalt())) {
                    // Looks the text up in the provider's message source and falls back to "Bad
                    // credentials" when the key is missing.
                    throw new BadCredentialsException(messages.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
                }
            }
        };
        authProvider.setUserDetailsService(userDetailsService);
        // With this set to false, a UsernameNotFoundException from the user details service
        // reaches the failure handler unchanged. It is not turned into a BadCredentialsException.
        authProvider.setHideUserNotFoundExceptions(false);
        // The salted override reads getPasswordEncoder() at check time, so it sees the encoder set
        // here even though the encoder is set after construction.
        authProvider.setPasswordEncoder(encoder());

        return authProvider;
    }

    @Bean
    public PasswordEncoder encoder() {
        // The cast requires the provider's returned object to be a Spring PasswordEncoder. Salted
        // products also need it to be a Sha512PasswordEncoder for the check above.
        return (PasswordEncoder) passwordEncryptionProvider.passwordEncoder();
    }

    /**
     * Authorization rules are checked in the order declared, and the first matching pattern wins,
     * so anyRequest().authenticated() has to stay last.
     */
    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // Login is processed at any path ending in api/gst/signin, reading the "username" and
        // "password" parameters. Logout deletes JSESSIONID, invalidates the session and answers
        // 200 without a redirect. The CSRF token is kept in a cookie with httpOnly off, so page
        // scripts can read it and send it back. Sign-in and eway calls are exempt from the CSRF
        // check. Dashboard routes, about, help and the listed script, style, icon and font files
        // are open, so those pages load without a session. Other API paths need a logged-in user.
        http.authenticationProvider(authenticationProvider())
                .exceptionHandling()
                .authenticationEntryPoint(httpAuthenticationEntryPoint)
                .and()
                .formLogin()
                .permitAll()
                .loginProcessingUrl("/**/api/gst/signin")
                .usernameParameter("username")
                .passwordParameter("password")
                .successHandler(authSuccessHandler)
                .failureHandler(authFailureHandler)
                .permitAll()
                .and()
                .logout()
                .logoutRequestMatcher(new AntPathRequestMatcher("/**/api/gst/signout"))
                .deleteCookies("JSESSIONID")
                .invalidateHttpSession(true)
                .logoutSuccessHandler(new HttpStatusReturningLogoutSuccessHandler(HttpStatus.OK))
                .permitAll()
                .and()
                .csrf()
                .csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
                .ignoringAntMatchers("/**/api/gst/signin", "/**/api/eway/**")
                .and()
                .authorizeRequests()
                .antMatchers("/**/api/vat/company/1/test")
                .permitAll()
                .antMatchers("/**/api/gst/identity")
                .permitAll()
                .antMatchers("/**/api/version").permitAll()
                .antMatchers("/**/api/version/update").permitAll()
                .antMatchers("/**/api/eway/**").permitAll()
                .antMatchers("/",
                        "/**/dashboard",
                        "/**/dashboard/gstr-1",
                        "/**/dashboard/gstr-2",
                        "/**/dashboard/gstr-2a",
                        "/**/dashboard/gstr-2a-reconcile",
                        "/**/dashboard/gstr-1/hsn-summary",
                        "/**/dashboard/gstr-2/hsn-summary",
                        "/**/dashboard/gstr-1/b2b-outward-supplies",
                        "/**/dashboard/gstr-2/b2b-inward-supplies",
                        "/**/dashboard/gstr-2a/b2b-inward-supplies",
                        "/**/dashboard/gstr-2a/returns",
                        "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/missing-in-my-ledger",
                        "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/missing-in-suppliers-ledger",
                        "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/matches",
                        "/**/dashboard/gstr-2a-reconcile/b2b-inward-supplies/mis-matches",
                        "/**/dashboard/gstr-2a-reconcile/returns/missing-in-my-ledger",
                        "/**/dashboard/gstr-2a-reconcile/returns/missing-in-suppliers-ledger",
                        "/**/dashboard/gstr-2a-reconcile/returns/matches",
                        "/**/dashboard/gstr-2a-reconcile/returns/mis-matches",
                        "/**/dashboard/gstr-2/unreg-inward-supplies",
                        "/**/dashboard/gstr-1/b2cl-outward-supplies",
                        "/**/dashboard/gstr-1/b2cs-outward-supplies",
                        "/**/dashboard/gstr-1/exported-supplies",
                        "/**/dashboard/gstr-1/reg-outward-credit-debit-notes",
                        "/**/dashboard/gstr-1/unreg-outward-credit-debit-notes",
                        "/**/dashboard/gstr-2/reg-inward-credit-debit-notes",
                        "/**/dashboard/gstr-2/unreg-inward-credit-debit-notes",
                        "/**/dashboard/gstr-1/nil-rated-outward-supplies",
                        "/**/dashboard/gstr-2/nil-rated-inward-supplies",
                        "/**/dashboard/gstr-1/advance-received",
                        "/**/dashboard/gstr-1/advance-adjusted",
                        "/**/dashboard/gstr-3b",
                        "/**/dashboard/gstr-4",
                        "/**/dashboard/gstr-4/outward-supplies",
                        "/**/dashboard/gstr-4/reg-inward-supplies",
                        "/**/dashboard/gstr-4/unreg-inward-supplies",
                        "/**/dashboard/gstr-4/reg-credit-debit-notes",
                        "/**/dashboard/gstr-4/unreg-credit-debit-notes",
                        "/**/dashboard/vat-returns",
                        "/**/dashboard/faf",
                        "/**/dashboard/faf/faf-purchase-details",
                        "/**/dashboard/faf/faf-sales-details",
                        "/**/dashboard/faf/faf-ledger-details",
                        "/**/about",
                        "/**/help")
                .permitAll()
                .antMatchers("/**/*.min.js")
                .permitAll()
                .antMatchers("/**/main-*.min.css")
                .permitAll()
                .antMatchers("/**/favicon.ico")
                .permitAll()
                .antMatchers("/**/*.ttf").permitAll()
                .anyRequest().authenticated();
    }
}
