/*
 * Composite id for GSTR-3B tax payment rows: one row per nature of tax, month, year and company,
 * compared on all four fields by Lombok.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gst3b;

import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfTax;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class GSTR3bPaymentOfTaxPk implements Serializable {
  private NatureOfTax natureOfTax;
  private Integer month;
  private Integer year;
  private Long companyId;
}
