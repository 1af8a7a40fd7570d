/*
 * Invoice count plus taxable value and tax amount for a section. The amounts are written through
 * BigDecimalTwoRupeesSerializer and the count as a plain Long. GSTR1Summary also uses this type
 * for exported supplies.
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
public class B2CLOutwardSuppliesSummary {
  private Long invoiceCount;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxableValue;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxAmount;
}
