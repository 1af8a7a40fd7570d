/*
 * Servlet filter, ordered third, that flags e-way requests. When the URI contains /eway/company/
 * followed by an id and another slash, it replaces the current ClientContext with the result of
 * updateEwayRequest(true). It reads the context already held in ContextHolder, so it depends on an
 * earlier filter having stored one for such URIs. The context is cleared once the chain finishes.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.io.IOException;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Order(3)
@Component
public class EwayRequestInterceptor implements Filter {

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
  }

  @Override
  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                       FilterChain filterChain) throws IOException, ServletException {
    try {
      if (isEwayRequest((HttpServletRequest) servletRequest)) {
        ContextHolder.setClientContext(ContextHolder.getClientContext().updateEwayRequest(true));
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

  /**
   * The pattern must match the whole URI: /api/eway/company/7/bills matches, while
   * /api/eway/company/7 lacks the slash after the id and does not.
   */
  private boolean isEwayRequest(HttpServletRequest request) {
    return Stream.of(".*/eway/company/(?<companyId>.+?)/.*")
        .anyMatch(urlPattern -> Pattern.compile(urlPattern).matcher(request.getRequestURI()).matches());
  }
}
