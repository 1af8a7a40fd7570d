/*
 * Holds the nil-rated amount and the exempted amount as BigDecimal. Both are written through
 * BigDecimalTwoRupeesSerializer, which decides their JSON format.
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
public class NilRatedOutwardSuppliesSummary {

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal nilRatedAmount;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal exemptedAmount;
}
