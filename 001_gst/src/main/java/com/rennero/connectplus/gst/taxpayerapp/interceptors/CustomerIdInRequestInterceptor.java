/*
 * A servlet filter, ordered second, reads the company id from the request path and stores it in
 * the shared ContextHolder before the rest of the chain runs. It stores it together with the
 * financialYear request parameter and the request itself. Requests whose path has no company
 * segment pass through without a context being set. The context is cleared in a finally block when
 * the chain returns, and again in destroy.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.io.IOException;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Runs after the accounts filter. It puts the company id taken from the URL path, with the
 * request's financial year, into the client context.
 */
@Component
@Order(2)
public class CustomerIdInRequestInterceptor implements Filter {
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // The finally block clears the context even when a downstream filter or servlet throws, so
        // it cannot outlive this request's handling.
        try {
            Optional<String> companyIdFromRequest = getCompanyId((HttpServletRequest) servletRequest);
            if (companyIdFromRequest.isPresent()) {
                String companyId = companyIdFromRequest.get();
                if (companyId.isEmpty()) {
                    sendBadRequest((HttpServletResponse) servletResponse);
                }
                // getParameter returns null when financialYear is absent, so the context can carry
                // a null year.
                ContextHolder.setClientContext(new ClientContext(companyId, servletRequest.getParameter("financialYear"), (HttpServletRequest) servletRequest));
            }
            filterChain.doFilter(servletRequest, servletResponse);
        } finally {
            ContextHolder.clearClientContext();
        }
    }

    @Override
    public void destroy() {
        ContextHolder.clearClientContext();
    }

    private Optional<String> getCompanyId(HttpServletRequest request) {
        // The greedy prefix and lazy group take the segment after the last "/gst/company/", up to
        // the next slash. For example, "/api/gst/company/42/invoices" yields "42".
        // "/gst/company/42" has no slash after the id and so does not match, giving an empty
        // Optional.
        final Matcher urlMatcher = Pattern.compile(".*/gst/company/(?<companyId>.+?)/.*").matcher(request.getRequestURI());
        if (urlMatcher.matches()) {
            final String companyId = urlMatcher.group("companyId");
            return Optional.of(companyId);
        }
        return Optional.empty();
    }

    private void sendBadRequest(HttpServletResponse response) throws IOException {
        response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Should be a valid company id in url");
    }
}
