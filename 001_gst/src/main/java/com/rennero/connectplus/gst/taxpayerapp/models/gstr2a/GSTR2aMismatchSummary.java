/*
 * Turns aggregate query rows into summaries of count, taxable value, tax value and
 * pending-reconciliation count.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"invoiceCount",
        "invoiceTaxableValue", "invoiceTaxValue", "invoiceCountPendingReconciliation"})))
@NoArgsConstructor
public class GSTR2aMismatchSummary {
    private Long invoiceCount;
    private BigDecimal invoiceTaxableValue;
    private BigDecimal invoiceTaxValue;
    private Long invoiceCountPendingReconciliation;

    // Each row must hold at least four columns, in the order count, taxable value, tax value,
    // pending count. A shorter array throws ArrayIndexOutOfBoundsException. An empty input gives
    // an empty list, and row order is kept.
    public static List<GSTR2aMismatchSummary> from(List<Object[]> mismatchDetails) {
        return mismatchDetails.stream()
                .map(details -> new GSTR2aMismatchSummary(DbUtils.safeLong(details[0]), DbUtils.safeBigDecimal(details[1]),
                        DbUtils.safeBigDecimal(details[2]), DbUtils.safeLong(details[3])))
                .collect(Collectors.toList());
    }
}
