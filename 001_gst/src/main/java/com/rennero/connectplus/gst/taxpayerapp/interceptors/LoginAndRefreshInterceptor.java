/*
 * Spring MVC handler interceptor that acts on sign-in, identity and any /gst/company/ request
 * except the schedulerStatus endpoint. For those requests it posts through TruebooksService to a
 * base URL built from the discovered product's database host and this server's port. It never
 * blocks a request: preHandle returns true in every case.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.services.TruebooksService;

import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class LoginAndRefreshInterceptor extends HandlerInterceptorAdapter {

  @Autowired
  private TruebooksService truebooksService;

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    if (isLoginOrRefreshRequest(request)) {
      truebooksService.post(getHQBaseURL(request));
    }
    return true;
  }

  private String getHQBaseURL(HttpServletRequest request) {
    return String.format("http://%s:%s",
            Product.discoveredProduct.dbConfig().getHost(),
            request.getServerPort());
  }

  private boolean isLoginOrRefreshRequest(HttpServletRequest request) {
    // The schedulerStatus exclusion is checked first, since that URI would otherwise match the
    // broad /gst/company/ pattern.
    return !Pattern.compile(".*/gst/company/.*/schedulerStatus").matcher(request.getRequestURI()).matches() &&
        Stream.of(".*/gst/signin",
          ".*/gst/identity",
          ".*/gst/company/.*")
            .anyMatch(urlPattern -> Pattern.compile(urlPattern).matcher(request.getRequestURI()).matches());

  }
}
