/*
 * Holds the criteria for filtering GSTR4 credit and debit notes. Unlike the B2B filter it has
 * setters and a no-args constructor, so a framework can fill it field by field. DateUtils converts
 * its quarter and financial year into the filing period.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.beans.ConstructorProperties;
import java.util.Date;

@Getter
@Setter
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"quarter", "financialYear", "companyId",
    "supplierGstin", "supplierName", "creditNoteNumber", "creditDebitNoteTypes"})}))
@NoArgsConstructor
public class GSTR4CreditDebitNotesFilter {

  private FinancialQuarter quarter;

  private String financialYear;

  private Long companyId;

  private String supplierGstin;

  private String supplierName;

  private String creditNoteNumber;

  private InwardCreditDebitNoteType creditDebitNoteTypes;

  // The range is recomputed on each call from the current quarter and financialYear, so a later
  // setter call changes what these methods return.
  public Date filingStartDate() {
    return DateUtils.filingStartDate(quarter, financialYear);
  }

  public Date filingEndDate() {
    return DateUtils.filingEndDate(quarter, financialYear);
  }

}
