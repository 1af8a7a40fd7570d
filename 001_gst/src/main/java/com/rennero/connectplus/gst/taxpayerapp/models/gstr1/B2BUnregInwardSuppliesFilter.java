/*
 * Mutable search criteria for inward supplies, filled through setters or the all-args constructor.
 * The two date methods hand the current filingMonth and financialYear to DateUtils, which derives
 * the period's start and end.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class B2BUnregInwardSuppliesFilter {

  /**
   * A single String rather than a list, so the date methods below resolve to the DateUtils
   * overload taking a String month.
   */
  private String filingMonth;
  private String financialYear;
  private Long companyId;
  private String invoiceNumber;
  private String supplierGstin;
  private String supplierName;
  private InwardTransactionType transactionType;

  public Date filingStartDate() {
    return DateUtils.filingStartDate(filingMonth, financialYear);
  }

  public Date filingEndDate() {
    return DateUtils.filingEndDate(filingMonth, financialYear);
  }
}
