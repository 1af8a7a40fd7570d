/*
 * Composite identifier class for NilRatedInwardSupplies, with Lombok value equality and hashing
 * over all four fields.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import com.rennero.connectplus.gst.taxpayerapp.models.NilRatedInwardSupplyType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@EqualsAndHashCode
public class NilRatedInwardSuppliesPk implements Serializable {
  private NilRatedInwardSupplyType supplyType;
  private Integer invoiceMonth;
  private Integer invoiceYear;
  private Long companyId;
}
