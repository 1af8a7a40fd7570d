/*
 * Servlet filter, ordered fifth, that times filing-report requests when the running product is HQ
 * and records them through HQAuditService. A request qualifies when it carries a filing month,
 * quarter or GSTR-1 month parameter and its URI matches one of four audit patterns that yields a
 * report. The rest of the chain then runs inside a timer. Afterwards the user, company, financial
 * year, filing period, start time and duration are sent for auditing, and failures while building
 * or sending the audit are logged rather than passed to the caller.
 */
package com.rennero.connectplus.gst.taxpayerapp.interceptors;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.hqaudit.AuditPattern;
import com.rennero.connectplus.gst.taxpayerapp.models.hqaudit.HQReport;
import com.rennero.connectplus.gst.taxpayerapp.services.HQAuditService;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.io.IOException;
import java.sql.Timestamp;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Order(5)
@Component
public class HQAuditInterceptor implements Filter {
  private static final Log logger = LogFactory.getLog(HQAuditInterceptor.class);

  @Autowired
  HQAuditService hqAuditService;

  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
  }

  @Override
  public void doFilter(final ServletRequest request, final ServletResponse response,
                       final FilterChain chain) throws IOException, ServletException {

    // Checked exceptions from the chain are rethrown unchanged
    Runnable runner = new Runnable() {
      @SneakyThrows
      @Override
      public void run() {
        chain.doFilter(request, response);
      }
    };

    HttpServletRequest httpRequest = (HttpServletRequest) request;
    String requestURI = httpRequest.getRequestURI();

    Optional<HQReport> hqReport;
    // The report is looked up only when the first two checks pass, because && stops early;
    // hqReport is read only in the branch where the assignment has happened.
    if (Product.discoveredProduct.equals(Product.HQ)
        && isFilingReport(httpRequest)
        && (hqReport = getReportDetail(requestURI)).isPresent()) {

      processForHqAudit(request, runner, hqReport.get(), requestURI);

    } else {
      // Requests that do not qualify still go through the chain, just without timing or auditing.
      runner.run();
    }
  }

  @Override
  public void destroy() {

  }

  private boolean isFilingReport(HttpServletRequest httpRequest) {
    return Collections.list(httpRequest.getParameterNames()).stream()
        .anyMatch(param ->
            param.equals("filingMonth") || param.equals("filingQuarter") || param.equals("gstr1FilingMonth"));
  }

  /**
   * Patterns are tried in the listed order. A pattern that matches but whose execute function
   * yields an empty stream is passed over, and the first report produced wins.
   */
  private Optional<HQReport> getReportDetail(String uri) {

    return Stream.of(
        AuditPattern.FILINGSUMMARY,
        AuditPattern.REGULARDETAILS,
        AuditPattern.COMPOSITEDETAIL,
        AuditPattern.EXPORT)
        .filter(auditPattern -> Pattern.compile(auditPattern.getPattern()).matcher(uri).matches())
        .flatMap(auditPattern -> auditPattern.getExecutePattern().apply(uri))
        .findFirst();
  }

  private void processForHqAudit(ServletRequest request, Runnable runner, HQReport hqReport, String requestURI) {
    // The audit runs only after the chain returns normally; if the chain throws, withTiming never
    // calls the handler and nothing is recorded.
    withTiming(runner, (startTime, elapsedMilliSec) -> {
      try {
        AuthenticatableUser user = (AuthenticatableUser) SecurityContextHolder.getContext().getAuthentication()
            .getPrincipal();
        // Underscores become hyphens, so a year stored as 2018_19 is audited as 2018-19.
        String financialYear = ContextHolder.getClientContext().getFinancialYear().replace('_', '-');
        String filingPeriod = getFilingPeriod(request);
        Integer companyId = Integer.parseInt(ContextHolder.getClientContext().getCompanyId());
        hqAuditService.auditRequest(hqReport, user.getName(), companyId, financialYear, filingPeriod,
            startTime, elapsedMilliSec);
      } catch (Exception ex) {
        logger.error(String.format("%s : Error while processing HQ Audit for uri - %s. Error - %s",
            "[TFA]", requestURI, ex.getMessage()), ex);
      }
    });
  }

  /**
   * gstr1FilingMonth takes precedence over filingMonth, which takes precedence over filingQuarter.
   * Each month value must parse as an integer from 1 to 12, or Integer.parseInt or Month.of
   * throws; processForHqAudit catches and logs that exception.
   */
  private String getFilingPeriod(ServletRequest request) {
    if (request.getParameterMap().get("gstr1FilingMonth") != null) {
      List<Integer> filingMonths = Stream.of(request.getParameterMap().get("gstr1FilingMonth"))
          .map(Integer::parseInt)
          .sorted()
          .collect(Collectors.toList());

      return getFilingPeriod(filingMonths);
    }

    if (request.getParameterMap().get("filingMonth") != null) {
      List<Integer> filingMonths = Stream.of(request.getParameterMap().get("filingMonth"))
          .map(Integer::parseInt)
          .sorted()
          .collect(Collectors.toList());

      return getFilingPeriod(filingMonths);
    }

    if (request.getParameter("filingQuarter") != null) {
      return FinancialQuarter.parse(Integer.parseInt(request.getParameter("filingQuarter"))).getHumanFriendlyMonth();
    }

    throw new RuntimeException("Neither filingMonth nor filingQuarter can be null");
  }

  /**
   * Joins the short names of the first and last months of the sorted list. Months 6, 4, 5 give
   * Apr-Jun under an English default locale, while a single month 4 gives Apr because distinct
   * drops the repeat.
   */
  private String getFilingPeriod(List<Integer> filingMonths) {
    return Stream.of(
        getShortMonthName(filingMonths.get(0)),
        getShortMonthName(filingMonths.get(filingMonths.size() - 1)))
        .distinct().collect(Collectors.joining("-"));
  }

  private String getShortMonthName(Integer month) {
    return Month.of(month).getDisplayName(TextStyle.SHORT, Locale.getDefault());
  }

  private void withTiming(Runnable runner, BiConsumer<Timestamp, Long> handler) {
    Timestamp startTime = new Timestamp(new Date().getTime());
    long start = System.nanoTime();
    runner.run();
    long end = System.nanoTime();
    // Integer division truncates, so 2,750,000 nanoseconds are reported as 2 milliseconds;
    // nanoTime measures the duration, while the Timestamp only records the wall-clock start.
    long elapsedMilliSec = (end - start) / 1000000;
    handler.accept(startTime, elapsedMilliSec);
  }
}
