/*
 * JPA entity for nil-rated, exempted, composition and non-GST inward supply amounts, read from
 * view_gst_nil_rated_purchase. Its identity is the supply type plus invoice month, invoice year
 * and company, matched field-for-field by NilRatedInwardSuppliesPk through @IdClass. The same
 * fields serve three mappings: database columns through @Column, flat-file headers through
 * univocity's @Parsed, and JSON output through the custom serializers. Only the supply type and
 * the four amounts carry @Parsed headers, so a row parsed from a file has no month, year or
 * company until the setters fill them in.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.NilRatedInwardSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.NilRatedInwardSupplyTypeSerializer;
import com.univocity.parsers.annotations.Parsed;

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
@Table(name = "view_gst_nil_rated_purchase")
@IdClass(value = NilRatedInwardSuppliesPk.class)
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class NilRatedInwardSupplies {
  /**
   * The column holds the enum constant's name because of EnumType.STRING. Renaming a
   * NilRatedInwardSupplyType constant stops stored rows from mapping to it.
   */
  @Id
  @Column(name = "supply_type")
  @JsonSerialize(using = NilRatedInwardSupplyTypeSerializer.class)
  @Enumerated(EnumType.STRING)
  @Parsed(field = "SUPPLY_TYPE")
  private NilRatedInwardSupplyType supplyType;

  @Column(name = "composition_amount")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @Parsed(field = "COMPOSITION_AMOUNT")
  private BigDecimal compositionAmount;

  @Column(name = "nil_rated_amount")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @Parsed(field = "NIL_RATED_AMOUNT")
  private BigDecimal nilRatedAmount;

  @Column(name = "exempted_amount")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @Parsed(field = "EXEMPTED_AMOUNT")
  private BigDecimal exemptedAmount;

  @Column(name = "non_gst_amount")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @Parsed(field = "NON_GST_AMOUNT")
  private BigDecimal nonGstAmount;

  @Id
  @Column(name = "invoice_month")
  private Integer invoiceMonth;

  @Id
  @Column(name = "invoice_year")
  private Integer invoiceYear;

  @Id
  @Column(name = "company_id")
  private Long companyId;

  /**
   * Sets only the four amounts and leaves the supply type, month, year and company null. Such an
   * instance therefore has no usable entity identity until the key fields are set.
   */
  public NilRatedInwardSupplies(
      BigDecimal compositionAmount,
      BigDecimal nilRatedAmount,
      BigDecimal exemptedAmount,
      BigDecimal nonGstAmount) {
    this.compositionAmount = compositionAmount;
    this.nilRatedAmount = nilRatedAmount;
    this.exemptedAmount = exemptedAmount;
    this.nonGstAmount = nonGstAmount;
  }
}
