/*
 * Holds the criteria for filtering GSTR4 B2B inward supplies. It has no setters and no no-args
 * constructor, so it is built only through the all-args constructor. Its quarter and financial
 * year are turned into a date range by DateUtils.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.util.Date;

@Getter
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"filingQuarter", "financialYear", "supplierGstin", "supplierName",
    "invoiceNumber", "companyId", "transactionType"})}))
public class GSTR4B2BInwardSuppliesFilter {

  private FinancialQuarter filingQuarter;

  private String financialYear;

  private String supplierGstin;

  private String supplierName;

  private String invoiceNumber;

  private Long companyId;

  private InwardTransactionType transactionType;

  // These methods lack a get prefix, so bean tools and Jackson do not treat the derived dates as
  // properties; each call recomputes them from filingQuarter and financialYear.
  public Date filingStartDate() {
    return DateUtils.filingStartDate(this.filingQuarter, this.financialYear);
  }

  public Date filingEndDate() {
    return DateUtils.filingEndDate(this.filingQuarter, this.financialYear);
  }

}
