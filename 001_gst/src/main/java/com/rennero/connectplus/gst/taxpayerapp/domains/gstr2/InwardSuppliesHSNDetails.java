/*
 * JPA entity that reads GSTR-2 HSN/SAC summary rows from view_gstr2_hsn_sac_summary. Its columns
 * and amounts come from HSNDetails, and its identity is the composite HSNDetailsPk.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.domains.HSNDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.HSNDetailsPk;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.NoArgsConstructor;

@Entity
@Table(name = "view_gstr2_hsn_sac_summary")
@IdClass(HSNDetailsPk.class)
@NoArgsConstructor
public class InwardSuppliesHSNDetails extends HSNDetails {
  /**
   * Passes the eight amounts unchanged and in the same order to the HSNDetails constructor. Any
   * key fields are not set by this constructor, and the no-argument constructor stays available
   * for JPA.
   */
  public InwardSuppliesHSNDetails(
      BigDecimal totalQuantity,
      BigDecimal totalValue,
      BigDecimal taxableValue,
      BigDecimal nilOrExemptedAmount,
      BigDecimal igstAmount,
      BigDecimal cgstAmount,
      BigDecimal sgstAmount,
      BigDecimal cessAmount) {
    super(
        totalQuantity,
        totalValue,
        taxableValue,
        nilOrExemptedAmount,
        igstAmount,
        cgstAmount,
        sgstAmount,
        cessAmount);
  }
}
