/*
 * Read-only inward credit/debit note totals: note count, taxable value and tax amount. A static
 * factory turns raw query rows into instances, and the two money fields use the custom serializer.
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
public class InwardCreditDebitNotesSummary {
    private Long noteCount;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    /**
     * Each row must hold at least three elements in the order count, taxable value, tax amount.
     * These are converted through DbUtils.safeLong and DbUtils.safeBigDecimal, so {2, 500, 90}
     * gives noteCount 2, taxableValue 500 and taxAmount 90. A shorter row throws
     * ArrayIndexOutOfBoundsException. An empty list yields an empty list, and output order matches
     * input order.
     */
    public static List<InwardCreditDebitNotesSummary> from(List<Object[]> creditDebitSummaries) {
        return creditDebitSummaries.stream()
                .map(summary -> new InwardCreditDebitNotesSummary(
                        DbUtils.safeLong(summary[0]),
                        DbUtils.safeBigDecimal(summary[1]),
                        DbUtils.safeBigDecimal(summary[2])
                ))
                .collect(Collectors.toList());
    }

    @ConstructorProperties({"noteCount", "taxableValue", "taxAmount" })
    public InwardCreditDebitNotesSummary(Long noteCount, BigDecimal taxableValue, BigDecimal taxAmount) {
        this.noteCount = noteCount;
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
    }

    public InwardCreditDebitNotesSummary() {

    }

}
