/*
 * Read-only B2B inward supply totals: invoice count, taxable value and tax amount. The from method
 * builds them from raw query rows, and the money fields are written to JSON by the custom
 * serializer.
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
public class B2BInwardSuppliesSummary {
    private Long invoiceCount;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    /**
     * Maps each row positionally: column 0 becomes invoiceCount through DbUtils.safeLong, and
     * columns 1 and 2 become taxableValue and taxAmount through DbUtils.safeBigDecimal. For
     * example, a row {5, 1000, 180} gives a summary with count 5, taxable 1000 and tax 180. Every
     * row needs at least three elements, or indexing throws ArrayIndexOutOfBoundsException. An
     * empty input list returns an empty list, and result order follows row order.
     */
    public static List<B2BInwardSuppliesSummary> from(List<Object[]> inwardSupplySummaries) {
        return inwardSupplySummaries.stream()
                .map(summary -> new B2BInwardSuppliesSummary(
                        DbUtils.safeLong(summary[0]),
                        DbUtils.safeBigDecimal(summary[1]),
                        DbUtils.safeBigDecimal(summary[2])
                ))
                .collect(Collectors.toList());
    }

    @ConstructorProperties({ "invoiceCount", "taxableValue", "taxAmount" })
    public B2BInwardSuppliesSummary(Long invoiceCount, BigDecimal taxableValue, BigDecimal taxAmount) {
        this.invoiceCount = invoiceCount;
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
    }

    public B2BInwardSuppliesSummary() {

    }
}
