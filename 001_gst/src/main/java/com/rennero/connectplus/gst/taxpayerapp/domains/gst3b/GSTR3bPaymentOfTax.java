/*
 * Maps one row of the GST 3B payment-of-tax table, keyed by nature of tax, company, month and
 * year, to a JPA entity. Its amounts go out two ways: as JSON through
 * BigDecimalTwoRupeesSerializer on each amount field, and as strings through the formatted
 * methods, each of which passes its field to NumberUtils.formatAsTwoDecimalPlaces. The four @Id
 * fields form the composite key declared by GSTR3bPaymentOfTaxPk, so JPA requires that class to
 * mirror their names and types. Lombok generates the accessors and both constructors, and the
 * all-arguments constructor takes its parameters in field declaration order, so reordering fields
 * changes its signature.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfTax;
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

@Entity
@Table(name = "view_gst_3b_payment_of_tax")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@IdClass(value = GSTR3bPaymentOfTaxPk.class)
public class GSTR3bPaymentOfTax {

  /**
   * Stored by enum constant name, so renaming a NatureOfTax constant stops existing rows from
   * mapping.
   */
  @Id
  @Column(name = "tax_type")
  @Enumerated(value = EnumType.STRING)
  private NatureOfTax natureOfTax;

  @Column(name = "tax_payable")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxPayable;

  @Column(name = "integrated_tax_paid_via_itc")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal integratedTax;

  @Column(name = "central_tax_paid_via_itc")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal centralTax;

  @Column(name = "state_tax_paid_via_itc")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal stateTax;

  @Column(name = "cess_paid_via_itc")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal cess;

  @Column(name = "tax_paid_via_tds_tcs")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxPaidByTdsTcs;

  @Column(name = "tax_cess_paid_via_cash")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxPaidByCash;

  @Column(name = "interest")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal interest;

  @Column(name = "late_fee")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal lateFee;

  /**
   * Month and year are plain integers with no range check here; together with companyId and
   * natureOfTax they identify the row.
   */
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
   * Reads the description from the enum, so natureOfTax must be set or this throws
   * NullPointerException; because the name starts with get, Jackson also emits it as a
   * natureOfTaxDescription property.
   */
  public String getNatureOfTaxDescription() {
    return natureOfTax.getDescription();
  }

  /**
   * The formatted methods lack a get prefix, so Jackson does not serialize them; they give a
   * display string alongside the serializer-formatted JSON value of the same field.
   */
  public String formattedTaxPayable() {
    return NumberUtils.formatAsTwoDecimalPlaces(taxPayable);
  }

  public String formattedIntegratedTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(integratedTax);
  }

  public String formattedCentralTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(centralTax);
  }

  public String formattedStateTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(stateTax);
  }

  public String formattedCess() {
    return NumberUtils.formatAsTwoDecimalPlaces(cess);
  }

  public String formattedTaxPaidByTdsTcs() {
    return NumberUtils.formatAsTwoDecimalPlaces(taxPaidByTdsTcs);
  }

  public String formattedTaxPaidByCash() {
    return NumberUtils.formatAsTwoDecimalPlaces(taxPaidByCash);
  }

  public String formattedInterest() {
    return NumberUtils.formatAsTwoDecimalPlaces(interest);
  }

  public String formattedLateFee() {
    return NumberUtils.formatAsTwoDecimalPlaces(lateFee);
  }
}
