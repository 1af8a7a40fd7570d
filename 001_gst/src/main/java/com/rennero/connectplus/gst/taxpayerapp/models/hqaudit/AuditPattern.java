/*
 * Maps request URIs to audited reports in two stages. Each constant's pattern is a regex for a
 * family of URIs. Its function filters a fixed list of reports with case-insensitive regexes built
 * from each report's path fragment and returns the matches as a stream. matches() must match the
 * whole URI.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.hqaudit;

import static com.rennero.connectplus.gst.taxpayerapp.models.hqaudit.HQReport.*;
import static java.lang.String.format;
import static java.util.regex.Pattern.CASE_INSENSITIVE;
import static java.util.regex.Pattern.compile;

import java.util.function.Function;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AuditPattern {
  /**
   * && binds tighter than ||. A report matches if "/fragment/" occurs anywhere, or if the URI ends
   * in "/fragment" but not in "/gstr.../fragment". For example, ".../company/1/gstr-1/summary"
   * yields only GSTR1.
   */
  FILINGSUMMARY(".*/company/.*summary", uri -> Stream
      .of(SUMMARY, COMPOSITESUMMARY, GSTR1, GSTR4).filter(
          hqReport -> compile(format(".*/%s/.*", hqReport.getReportPattern()), CASE_INSENSITIVE)
              .matcher(uri).matches() || !compile(format(".*/gstr.*/%s", hqReport.getReportPattern()), CASE_INSENSITIVE)
              .matcher(uri).matches() &&
              compile(format(".*/%s", hqReport.getReportPattern()),
                  CASE_INSENSITIVE).matcher(uri).matches())),
  REGULARDETAILS(".*/company/.*/preview/.*", uri -> Stream
      .of(GSTR3B, B2BOUTWARDSUPPLIES, B2CLOUTWARDSUPPLIES, B2CSOUTWARDSUPPLIES, ADVANCEDADJUSTED,
          ADVANCEDRECEIVED, EXPORTOUTWARDSUPPLIES, NILRATEDOUTWARDSUPPLIES, OUTWARDSUPPLIESHSNSUMMARY,
          REGOUTWARDCREDITDEBITNOTES, UNREGOUTWARDCREDITDEBITNOTES).filter(
          hqReport -> compile(format(".*/%s", hqReport.getReportPattern()), CASE_INSENSITIVE)
              .matcher(uri).matches())),
  /**
   * Any URI this pattern matches also matches REGULARDETAILS's pattern. Only the gstr4 segment in
   * the report regexes separates the two.
   */
  COMPOSITEDETAIL(".*/company/.*/preview/gstr4/.*", uri -> Stream
      .of(OUTWARDSUPPLIES, B2BINWARDSUPPLIES, UNREGINWARDSUPPLIES, REGCREDITDEBITNOTES,
          UNREGCREDITDEBITNOTES).filter(
          hqReport -> compile(format(".*/gstr4/%s", hqReport.getReportPattern()), CASE_INSENSITIVE)
              .matcher(uri).matches())),
  /**
   * These fragments contain slashes, so each regex must match a whole multi-segment URI tail such
   * as "/gstr-1/export/csv".
   */
  EXPORT(".*/gstr.*/export/.*", uri -> Stream
      .of(EXPORTGSTR1CSV, EXPORTGSTR1EXECL, EXPORTGSTR2CSV, EXPORTGSTR3BPDF, EXPORTGSTR4EXCEL,
          EXPORTGSTR1JSON, EXPORTGSTR3BJSON).filter(
          hqReport -> compile(format(".*/%s", hqReport.getReportPattern()), CASE_INSENSITIVE)
              .matcher(uri).matches()));

  private String pattern;
  private Function<String, Stream<HQReport>> executePattern;
}
