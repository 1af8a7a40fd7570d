/*
 * Read-only totals for unregistered inward supplies: invoice count, taxable value and tax amount.
 * It is filled either from raw query rows through the static from method or through the annotated
 * constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

@Getter
public class UnregInwardSuppliesSummary {
    private Long invoiceCount;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    /**
     * Reads columns 0, 1 and 2 of each row as count, taxable value and tax amount, converting them
     * with DbUtils.safeLong and DbUtils.safeBigDecimal. For instance, {3, 1200, 216} becomes
     * invoiceCount 3, taxableValue 1200 and taxAmount 216. A row with fewer than three elements
     * throws ArrayIndexOutOfBoundsException, and an empty input returns an empty list.
     */
    public static List<UnregInwardSuppliesSummary> from(List<Object[]> inwardSupplySummaries) {
        return inwardSupplySummaries.stream()
                .map(summary -> new UnregInwardSuppliesSummary(
                        DbUtils.safeLong(summary[0]),
                        DbUtils.safeBigDecimal(summary[1]),
                        DbUtils.safeBigDecimal(summary[2])
                ))
                .collect(Collectors.toList());
    }

    /**
     * Parameter order must match these names, since two BigDecimal parameters could be swapped
     * without any compile error.
     */
    @ConstructorProperties({ "invoiceCount", "taxableValue", "taxAmount" })
    public UnregInwardSuppliesSummary(Long invoiceCount, BigDecimal taxableValue, BigDecimal taxAmount) {
        this.invoiceCount = invoiceCount;
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
    }

    public UnregInwardSuppliesSummary() {

    }
}
