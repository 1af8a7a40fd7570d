/*
 * Maps each row of view_gst_3b_inward_taxable to an entity keyed by taxable type, month, year and
 * company via GSTR3bInwardTaxablesPk. Each row carries integrated tax, central tax, state tax and
 * cess amounts. Two getters read values from the enum: whether the type is a sub-heading, and its
 * description. Jackson serializes both alongside the amounts, while the formatted methods give
 * two-decimal strings through NumberUtils.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfInwardTaxable;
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
@Table(name = "view_gst_3b_inward_taxable")
@IdClass(GSTR3bInwardTaxablesPk.class)
public class GSTR3bInwardTaxables {
  /**
   * Saved as the constant name, so renaming an enum constant breaks reads of stored rows.
   */
  @Id
  @Column(name = "inward_taxable_type")
  @Enumerated(EnumType.STRING)
  private NatureOfInwardTaxable natureOfSupplies;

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
   * The get prefix on a boolean still makes Jackson emit this as subHeading. Like the description
   * getter, it throws NullPointerException when natureOfSupplies is null.
   */
  public boolean getSubHeading() {
    return this.natureOfSupplies.isSubHeading();
  }

  public String getNatureOfSuppliesDescription() {
    return this.natureOfSupplies.getDescription();
  }

  /**
   * The formatted methods pass the raw amount straight to NumberUtils, with no rounding or null
   * check of their own.
   */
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
