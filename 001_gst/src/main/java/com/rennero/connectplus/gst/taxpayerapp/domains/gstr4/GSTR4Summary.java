/*
 * Maps one row of the view_gstr4_summary database view for each company, month and year; those
 * three columns together form the key declared by GSTRSummaryPk. The four money totals hold sales,
 * tax on sales, purchases and tax paid on purchases. Each total is written to JSON by
 * BigDecimalTwoRupeesSerializer and, along with companyId, belongs to the composite summary JSON
 * view. Lombok supplies the getters and both the full and the empty constructors.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.GSTRSummaryPk;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Table(name = "view_gstr4_summary")
@Entity
@IdClass(GSTRSummaryPk.class)
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class GSTR4Summary {

  @Id
  @Column(name = "invoice_month")
  private Integer month;

  @Id
  @Column(name = "invoice_year")
  private Integer year;

  @Id
  @Column(name = "company_id")
  @JsonView(Views.CompositeSummaryView.class)
  private Long companyId;

  @Column(name = "total_sales")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.CompositeSummaryView.class)
  private BigDecimal totalSales;

  @Column(name = "sales_tax_payable")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.CompositeSummaryView.class)
  private BigDecimal salesTaxPayable;

  @Column(name = "total_purchase")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.CompositeSummaryView.class)
  private BigDecimal totalPurchase;

  @Column(name = "purchase_tax_paid")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.CompositeSummaryView.class)
  private BigDecimal purchaseTaxPaid;

  /**
   * Builds a summary without month or year, leaving both of those key parts null, so the object
   * carries only company-level totals and cannot be identified by the full composite key.
   */
  public GSTR4Summary(Long companyId, BigDecimal totalSales, BigDecimal salesTaxPayable,
                      BigDecimal totalPurchase, BigDecimal purchaseTaxPaid) {
    this.companyId = companyId;
    this.totalSales = totalSales;
    this.salesTaxPayable = salesTaxPayable;
    this.totalPurchase = totalPurchase;
    this.purchaseTaxPaid = purchaseTaxPaid;
  }
}
