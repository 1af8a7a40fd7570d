/*
 * Maps the per-company, per-month GST 3B summary row to a JPA entity holding tax collected, tax
 * paid and net tax payable, each written to JSON through BigDecimalTwoRupeesSerializer. Its key
 * uses the shared GSTRSummaryPk id class, whose fields JPA requires to match the three @Id fields
 * here by name and type.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.GSTRSummaryPk;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "view_gst_3b_summary")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@IdClass(value = GSTRSummaryPk.class)
public class GSTR3bSummary {

  @Column(name = "tax_collected")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxCollected;

  @Column(name = "tax_paid")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxPaid;

  /**
   * Read as stored; nothing in this class derives it from the other two amounts.
   */
  @Column(name = "net_tax_payable")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal netTaxPayable;

  @Id
  @Column(name = "invoice_month")
  private Integer month;

  @Id
  @Column(name = "invoice_year")
  private Integer year;

  @Id
  @Column(name = "company_id")
  private Long companyId;
}
