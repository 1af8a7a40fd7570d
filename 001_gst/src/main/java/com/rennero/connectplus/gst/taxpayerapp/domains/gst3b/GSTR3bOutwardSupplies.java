/*
 * Maps each row of view_gst_3b_outward_supplies to an entity keyed by outward supply type, month,
 * year and company through GSTR3bOutwardSuppliesPk. Each row carries the taxable value and the
 * integrated tax, central tax, state tax and cess amounts. Jackson writes each amount through
 * BigDecimalTwoRupeesSerializer, plus the natureOfSuppliesDescription getter. The formatted
 * methods lack a get prefix, so Jackson skips them; they return two-decimal strings from
 * NumberUtils.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "view_gst_3b_outward_supplies")
@IdClass(GSTR3bOutwardSuppliesPk.class)
public class GSTR3bOutwardSupplies {

  /**
   * Persisted as the enum constant name and part of the composite key with month, year and
   * companyId. All four must match same-named fields in GSTR3bOutwardSuppliesPk.
   */
  @Id
  @Column(name = "outward_supply_type")
  @Enumerated(EnumType.STRING)
  private NatureOfOutwardSupplies natureOfSupplies;

  @Column(name = "total_taxable_value")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal totalTaxableValue;

  @Column(name = "integrated_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal integratedTax;

  @Column(name = "central_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal centralTax;

  @Column(name = "state_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal stateTax;

  @Column(name = "cess")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal cess;

  @Id
  @Column(name = "invoice_month")
  private Integer month;

  @Id
  @Column(name = "invoice_year")
  private Integer year;

  @Id
  @Column(name = "company_id")
  private Long companyId;

  /**
   * Throws NullPointerException when natureOfSupplies is unset, since it dereferences the enum
   * directly.
   */
  public String getNatureOfSuppliesDescription() {
    return this.natureOfSupplies.getDescription();
  }

  /**
   * No rounding or null check happens here; the raw value goes straight to NumberUtils.
   */
  public String formattedTotalTaxableValue() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.totalTaxableValue);
  }

  public String formattedIntegratedTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.integratedTax);
  }

  public String formattedCentralTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.centralTax);
  }

  public String formattedStateTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.stateTax);
  }

  public String formattedCess() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.cess);
  }
}
