/*
 * Spring MVC handler interceptor that runs before a controller method annotated with
 * GrabCompanySettings. It loads that company's GST settings through GSTSettingsService and stores
 * them on the current ClientContext. The company id comes from the context filled by the servlet
 * filters, which run before the dispatcher reaches any handler interceptor.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.models.GrabCompanySettings;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTSettingsService;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class GrabSettingsInterceptor extends HandlerInterceptorAdapter {

  @Autowired
  private GSTSettingsService gstSettingsService;

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    // Only controller methods can carry the annotation; static resources reach here too.
    GrabCompanySettings grabCompanySettings = handler instanceof HandlerMethod
        ? ((HandlerMethod) handler).getMethodAnnotation(GrabCompanySettings.class) : null;
    if (grabCompanySettings != null) {
      ContextHolder.getClientContext().setGstSettingsView(fetchCompanySetting());
    }
    // Always returns true, so the request proceeds whether or not settings were loaded.
    return true;
  }

  private GSTSettingsView fetchCompanySetting() {
    // The company id is stored as text; a non-numeric id makes Long.valueOf throw
    // NumberFormatException.
    return gstSettingsService.getGSTSettings(Long.valueOf(ContextHolder.getClientContext().getCompanyId()));
  }
}
