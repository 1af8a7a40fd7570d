/*
 * Servlet filter, ordered first, that recognises sign-in, identity and preferences requests by
 * their URI. For those requests it stores a ClientContext, built with the true flag and the
 * request, in ContextHolder before passing the request on. Other requests pass through untouched,
 * and the context is cleared once the rest of the chain finishes or throws.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.utils.ClientContext;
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

@Order(1)
@Component
public class AccountsRequestInterceptor implements Filter {

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
  }

  @Override
  public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                       FilterChain filterChain) throws IOException, ServletException {
    try {
      if (isAccountsRequest((HttpServletRequest) servletRequest)) {
        ContextHolder.setClientContext(new ClientContext(true, (HttpServletRequest) servletRequest));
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
   * Each pattern must match the whole URI, and the leading .* allows any prefix; for example
   * /app/gst/signin matches but /app/gst/signin/extra does not. The patterns are compiled again on
   * every call.
   */
  private boolean isAccountsRequest(HttpServletRequest request) {
    return Stream.of(".*/gst/signin",
        ".*/gst/identity",
        ".*/gst/preferences")
        .anyMatch(urlPattern -> Pattern.compile(urlPattern).matcher(request.getRequestURI()).matches());
  }
}
