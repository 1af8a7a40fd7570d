/*
 * Holds only a taxable value and a tax amount, with no invoice count. Both amounts are written
 * through BigDecimalTwoRupeesSerializer.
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
public class B2CSOutwardSuppliesSummary {
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxableValue;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxAmount;
}
