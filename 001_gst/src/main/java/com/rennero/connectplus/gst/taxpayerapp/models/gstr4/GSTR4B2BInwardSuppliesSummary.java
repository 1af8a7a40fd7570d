/*
 * Holds totals for GSTR4 B2B inward supplies: the invoice count, total purchase and tax paid. from
 * maps each raw query row to one summary, so the output list has the same length and order as the
 * input.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr4;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"invoiceCount", "totalPurchase", "taxPaid"})}))
public class GSTR4B2BInwardSuppliesSummary {

  private Long invoiceCount;

  // totalPurchase and taxPaid are written by BigDecimalTwoRupeesSerializer, while invoiceCount
  // uses Jackson's default serialization.
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal totalPurchase;

  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  private BigDecimal taxPaid;

  // Each row must have at least three columns, read as count, purchase and tax in positions 0, 1
  // and 2; an empty input gives an empty list.
  public static List<GSTR4B2BInwardSuppliesSummary> from(List<Object[]> rawSummary) {
    return rawSummary.stream()
        .map(item -> new GSTR4B2BInwardSuppliesSummary(
            DbUtils.safeLong(item[0]),
            DbUtils.safeBigDecimal(item[1]),
            DbUtils.safeBigDecimal(item[2])
        ))
        .collect(Collectors.toList());
  }

}
