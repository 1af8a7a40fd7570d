/*
 * Catalogue of audited report kinds. Each kind has a unique numeric id, a URI path fragment that
 * AuditPattern inserts into regexes, and a display name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.hqaudit;

import lombok.Getter;

@Getter
public enum HQReport {

  /**
   * "/summary" needs a slash right before the word, so ".../composite-summary" selects
   * COMPOSITESUMMARY and not this constant.
   */
  SUMMARY(71500, "summary", "Summary"),
  COMPOSITESUMMARY(71501, "composite-summary", "Composite Summary"),
  GSTR1(71510, "gstr-1", "GSTR-1"),
  B2BOUTWARDSUPPLIES(71511, "b2b-outward-supplies", "B2B Outward Supplies"),
  B2CLOUTWARDSUPPLIES(71512, "b2cl-outward-supplies", "B2CL Outward Supplies"),
  EXPORTOUTWARDSUPPLIES(71513, "export-outward-supplies", "Export Outward Supplies"),
  B2CSOUTWARDSUPPLIES(71514, "b2cs-outward-supplies", "B2CS Outward Supplies"),
  OUTWARDSUPPLIESHSNSUMMARY(71515, "outward-supplies-hsn-summary", "Outward Supplies HSN Summary"),
  REGOUTWARDCREDITDEBITNOTES(71516, "reg-outward-credit-debit-notes", "Registered Outward Credit Debit Notes"),
  UNREGOUTWARDCREDITDEBITNOTES(71517, "unreg-outward-credit-debit-notes", "Un-Registeres Outward Credit Debit Notes"),
  NILRATEDOUTWARDSUPPLIES(71518, "nil-rated-outward-supplies", "Nil Rated Outward Supplies"),
  ADVANCEDRECEIVED(71519, "advance-received", "Advanced Receieved"),
  ADVANCEDADJUSTED(715110, "advance-adjusted", "Advanced Adjusted"),
  GSTR3B(71530, "gstr-3b", "GSTR-3B"),
  GSTR4(71540, "gstr-4", "GSTR-4"),
  OUTWARDSUPPLIES(71541, "outward-supplies", "Outward Supplies"),
  B2BINWARDSUPPLIES(71542, "b2b-inward-supplies", "B2B Inward Supplies"),
  UNREGINWARDSUPPLIES(71543, "unreg-inward-supplies", "Unregistered Inward Supplies"),
  REGCREDITDEBITNOTES(71544, "reg-credit-debit-notes", "Registered Credit Debit Notes"),
  UNREGCREDITDEBITNOTES(71545, "unreg-credit-debit-notes", "Un-Registered Credit Debit Notes"),
  /**
   * These fragments only take effect through EXPORT's suffix regex, because they span several path
   * segments.
   */
  EXPORTGSTR1CSV(71550, "gstr-1/export/csv", "GSTR-1 CSV Export"),
  EXPORTGSTR1EXECL(71551, "gstr-1/export/excel", "GSTR-1 Excel Export"),
  EXPORTGSTR2CSV(71552, "gstr-2/export/csv", "GSTR-2 CSV Export"),
  EXPORTGSTR3BPDF(71553, "gstr-3b/export/pdf", "GSTR-3B PDF Export"),
  EXPORTGSTR4EXCEL(71554, "gstr-4/export/excel", "GSTR-4 Excel Export"),
  EXPORTGSTR1JSON(71555, "gstr-1/export/json", "GSTR-1 JSON Export"),
  EXPORTGSTR3BJSON(71556, "gstr-3b/export/json", "GSTR-3B JSON Export");

  private Integer reportId;
  /**
   * Inserted into regexes unescaped. Hyphens and slashes are literal there, but a fragment with a
   * dot or plus would change what matches.
   */
  private String reportPattern;
  private String reportName;


  /**
   * Enum constructors are implicitly private. Lombok's getters expose the three values, and
   * AuditPattern reads getReportPattern().
   */
  HQReport(Integer reportId, String reportPattern, String reportName) {
    this.reportId = reportId;
    this.reportPattern = reportPattern;
    this.reportName = reportName;
  }
}
