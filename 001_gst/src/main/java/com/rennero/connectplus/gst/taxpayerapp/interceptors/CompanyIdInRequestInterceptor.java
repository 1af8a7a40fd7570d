/*
 * Servlet filter, ordered second, that takes a company id from the path segment after /company/
 * and reads the financialYear query parameter. It stores both, with the request, in a new
 * ClientContext in ContextHolder. A URI without that segment gets no new context. Whatever the
 * outcome, the context is cleared in the finally block after the chain returns.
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

@Order(2)
@Component
public class CompanyIdInRequestInterceptor implements Filter {

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
  }

  @Override
  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                       FilterChain filterChain) throws IOException, ServletException {
    try {
      Optional<String> companyIdFromRequest = getCompanyId((HttpServletRequest) servletRequest);
      // Null when the query string has no financialYear parameter; the value is stored in the
      // context as it is.
      String financialYear = getFinancialYear((HttpServletRequest) servletRequest);
      if (companyIdFromRequest.isPresent()) {
        String companyId = companyIdFromRequest.get();
        if (companyId.isEmpty()) {
          sendBadRequest((HttpServletResponse) servletResponse);
        }
        ContextHolder.setClientContext(new ClientContext(companyId, financialYear,
            (HttpServletRequest) servletRequest));
      }
      filterChain.doFilter(servletRequest, servletResponse);
    } finally {
      ContextHolder.clearClientContext();
    }
  }

  private String getFinancialYear(HttpServletRequest request) {
    return request.getParameter("financialYear");
  }

  @Override
  public void destroy() {
    ContextHolder.clearClientContext();
  }

  /**
   * The leading greedy .* makes the last /company/ in the URI count, and the lazy group stops at
   * the next slash, so /api/gst/company/42/gstr1 yields 42. A URI that ends right after the id,
   * such as /api/gst/company/42, does not match and yields empty.
   */
  private Optional<String> getCompanyId(HttpServletRequest request) {
    Matcher urlMatcher = Pattern.compile(".*/company/(?<companyId>.+?)/.*")
        .matcher(request.getRequestURI());
    if (urlMatcher.matches()) {
      return Optional.of(urlMatcher.group("companyId"));
    }
    return Optional.empty();
  }

  private void sendBadRequest(HttpServletResponse response) throws IOException {
    response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Should be a valid company id in url");
  }
}
