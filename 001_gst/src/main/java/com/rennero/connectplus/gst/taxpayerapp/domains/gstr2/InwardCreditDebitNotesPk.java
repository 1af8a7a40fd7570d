/*
 * Composite key of six values: return month and year, company, credit note number, tax percentage
 * and supplier GSTIN, with Lombok value equality and hashing over all six fields.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@EqualsAndHashCode
public class InwardCreditDebitNotesPk implements Serializable {
  private Integer returnMonth;
  private Integer returnYear;
  private Long companyId;
  private String creditNoteNumber;
  /**
   * Lombok's equals calls BigDecimal.equals, which also compares scale, so keys holding 18.0 and
   * 18.00 are not equal and hash apart.
   */
  private BigDecimal gstTaxPercentage;
  private String supplierGstin;
}
