/*
 * Servlet filter, ordered 4, that checks the authenticated user against the company id in the
 * ClientContext held by ContextHolder before the rest of the chain runs. A user without access
 * gets a 401 response, and the chain stops there. A user with access has the context replaced by a
 * copy that carries the company name, so later code reads the enriched context. The context is
 * cleared after the chain finishes or fails.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.Company;
import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.io.IOException;
import java.util.Optional;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.Order;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

import static java.lang.Long.parseLong;
import static org.springframework.http.HttpStatus.UNAUTHORIZED;

@Order(4)
@Component
public class ValidateCompanyAccessInterceptor implements Filter {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    // Rejects the request when the user has no access to the company of the client context,
    // otherwise adds the company name to the client context
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        try {
            // A principal that is not an AuthenticatableUser skips both the check and the
            // enrichment, as does a request with no client context or no company id.
            Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            ClientContext clientContext = ContextHolder.getClientContext();

            if (clientContext != null) {
                String companyId = clientContext.getCompanyId();

                // The company id is parsed as a long, so a non-numeric id throws
                // NumberFormatException out of the filter after the finally block runs.
                if (companyId != null
                    && (principal instanceof AuthenticatableUser)
                    && !((AuthenticatableUser) principal).hasAccessToCompany(parseLong(companyId))) {
                    ((HttpServletResponse) response).sendError(UNAUTHORIZED.value(), "Not authorized to access the company");
                    return;
                } else if (companyId != null && (principal instanceof AuthenticatableUser)) {
                    Optional<Company> companyOptional = ((AuthenticatableUser) principal).findCompany(parseLong(companyId));
                    companyOptional.ifPresent(company -> ContextHolder.setClientContext(new ClientContext(clientContext, company.getName())));
                }
            }

            chain.doFilter(request, response);
        } finally {
            // Runs on every exit path, including the 401 return and exceptions, so no client
            // context stays in ContextHolder after this request.
            ContextHolder.clearClientContext();
        }
    }

    @Override
    public void destroy() {
        ContextHolder.clearClientContext();
    }
}
