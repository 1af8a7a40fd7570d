/*
 * Mutable search criteria for outward supplies, filled through setters or the all-args
 * constructor. The two date methods pass the current month list and financial year to DateUtils,
 * so they reflect whatever values were set last.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class B2BExportB2CLOutwardSuppliesFilter {

  /**
   * A List of Integer, unlike the single String month in the inward filter, so the call to
   * DateUtils below goes to the overload that takes a list.
   */
  private List<Integer> filingMonth;
  private String financialYear;
  private Long companyId;
  private String invoiceNumber;
  private String customerName;
  private OutwardTransactionType transactionType;

  public Date filingStartDate() {
    return DateUtils.filingStartDate(filingMonth, financialYear);
  }

  public Date filingEndDate() {
    return DateUtils.filingEndDate(filingMonth, financialYear);
  }

}
