/*
 * Summarises a section as an invoice count plus taxable value and tax amount. The count is written
 * as a plain Long, while the two amounts go through BigDecimalTwoRupeesSerializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class B2BOutwardSuppliesSummary {
  private Long invoiceCount;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxableValue;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxAmount;
}
