/*
 * Maps one TDS/TCS credit row, keyed by credit type, company, month and year, to a JPA entity with
 * integrated, central and state tax amounts. The amounts reach JSON through
 * BigDecimalTwoRupeesSerializer and reach display code as strings from the formatted methods, each
 * of which wraps NumberUtils.formatAsTwoDecimalPlaces. GSTR3bTcsTdsCreditPk must mirror the four
 * @Id fields for JPA to load rows.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxCreditType;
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
@Table(name = "view_gst_3b_tcs_tds_credit")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@IdClass(value = GSTR3bTcsTdsCreditPk.class)
public class GSTR3bTcsTdsCredit {

  /**
   * Persisted as the TaxCreditType constant name, so renaming a constant leaves stored rows
   * unmappable.
   */
  @Id
  @Column(name = "credit_type")
  @Enumerated(value = EnumType.STRING)
  private TaxCreditType typeOfCredit;

  @Column(name = "integrated_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal integratedTax;

  @Column(name = "central_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal centralTax;

  @Column(name = "state_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal stateTax;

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
   * Needs typeOfCredit to be non-null, or it throws NullPointerException; because it is a getter,
   * Jackson emits it as typeOfCreditDescription.
   */
  public String getTypeOfCreditDescription() {
      return typeOfCredit.getDescription();
  }

  /**
   * Not a getter, so Jackson skips it; the JSON copy of this amount comes from the field's
   * serializer instead.
   */
  public String formattedIntegratedTax() {
      return NumberUtils.formatAsTwoDecimalPlaces(integratedTax);
  }

  public String formattedCentralTax() {
      return NumberUtils.formatAsTwoDecimalPlaces(centralTax);
  }

  public String formattedStateTax() {
      return NumberUtils.formatAsTwoDecimalPlaces(stateTax);
  }
}
