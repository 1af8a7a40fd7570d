/*
 * Maps each row of view_gst_3b_inward_exempted to an entity keyed by exempted type, month, year
 * and company through GSTR3bInwardExemptedPk, holding inter-state and intra-state amounts. Jackson
 * writes the amounts through BigDecimalTwoRupeesSerializer and also emits
 * natureOfSuppliesDescription from its getter. The formatted methods are not bean getters, so
 * Jackson skips them; they return NumberUtils strings.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfInwardExempted;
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
@Table(name = "view_gst_3b_inward_exempted")
@IdClass(GSTR3bInwardExemptedPk.class)
public class GSTR3bInwardExempted {

  /**
   * Stored by enum constant name. Together with month, year and companyId it forms the identity of
   * each entity instance.
   */
  @Id
  @Column(name = "inward_exempted_type")
  @Enumerated(EnumType.STRING)
  private NatureOfInwardExempted natureOfSupplies;

  @Column(name = "inter_state_supplies")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal interStateSupplies;

  @Column(name = "intra_state_supplies")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal intraStateSupplies;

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
   * Throws NullPointerException if natureOfSupplies was never set.
   */
  public String getNatureOfSuppliesDescription() {
    return this.natureOfSupplies.getDescription();
  }

  public String formattedInterStateSupplies() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.interStateSupplies);
  }

  public String formattedIntraStateSupplies() {
    return NumberUtils.formatAsTwoDecimalPlaces(this.intraStateSupplies);
  }
}
