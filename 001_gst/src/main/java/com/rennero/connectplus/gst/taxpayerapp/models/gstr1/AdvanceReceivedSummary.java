/*
 * Holds a taxable value and a tax amount as BigDecimal. Both are written through
 * BigDecimalTwoRupeesSerializer, so that class, not this one, fixes how they appear in JSON.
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
public class AdvanceReceivedSummary {

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxableValue;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxAmount;
}
