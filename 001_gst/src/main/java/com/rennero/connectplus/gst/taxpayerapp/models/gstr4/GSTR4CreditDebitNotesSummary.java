/*
 * Holds totals for GSTR4 credit and debit notes: the note count, taxable value and tax amount.
 * from converts raw query rows in order, one summary per row.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr4;

import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__({@ConstructorProperties({"noteCount", "returnTaxableValue", "taxAmount"})}))
public class GSTR4CreditDebitNotesSummary {

  private Long noteCount;

  private BigDecimal returnTaxableValue;

  private BigDecimal taxAmount;

  // Columns 0, 1 and 2 become noteCount, returnTaxableValue and taxAmount, so each row needs at
  // least three elements.
  public static List<GSTR4CreditDebitNotesSummary> from(List<Object[]> rawSummary) {
    return rawSummary.stream()
        .map(item -> new GSTR4CreditDebitNotesSummary(
            DbUtils.safeLong(item[0]),
            DbUtils.safeBigDecimal(item[1]),
            DbUtils.safeBigDecimal(item[2])
        )).collect(Collectors.toList());
  }

}
