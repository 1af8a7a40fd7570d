/*
 * Maps each row of view_gst_3b_inter_st_outward to an entity keyed by supply type, place of
 * supply, month, year and company; GSTR3bInterStateOutwardSuppliesPk mirrors that composite key.
 * Lombok generates the accessors and constructors. Jackson writes the amounts and the place of
 * supply through the named serializers. The formatted methods build display strings through
 * NumberUtils, CommonUtils and PlaceOfSupply.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfInterStateOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;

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

import org.hibernate.annotations.Type;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "view_gst_3b_inter_st_outward")
@IdClass(GSTR3bInterStateOutwardSuppliesPk.class)
public class GSTR3bInterStateOutwardSupplies {

  /**
   * Stored as the enum constant name, so renaming a constant stops existing rows from mapping.
   */
  @Id
  @Column(name = "interstate_outward_supply_type")
  @Enumerated(EnumType.STRING)
  private NatureOfInterStateOutwardSupplies natureOfSupplies;

  @Id
  @Column(name = "place_of_supply")
  @JsonSerialize(using = PlaceOfSupplySerializer.class)
  @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
  private Integer placeOfSupply;

  @Column(name = "total_taxable_value")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal totalTaxableValue;

  @Column(name = "integrated_tax")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal integratedTax;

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
   * Because of its get prefix, Jackson emits this as a natureOfSuppliesDescription property. It
   * throws NullPointerException when natureOfSupplies is null.
   */
  public String getNatureOfSuppliesDescription() {
    return this.natureOfSupplies.getDescription();
  }

  /**
   * Jackson skips this method and the other formatted methods because they lack a get prefix. The
   * integer code is turned into a string before PlaceOfSupply.formatForGST receives it.
   */
  public String formattedPlaceOfSupply() {
    return CommonUtils.nullSafe(this.placeOfSupply, p -> PlaceOfSupply.formatForGST(p.toString()));
  }

  public String formattedTotalTaxableValue() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.totalTaxableValue);
  }

  public String formattedIntegratedTax() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.integratedTax);
  }
}
