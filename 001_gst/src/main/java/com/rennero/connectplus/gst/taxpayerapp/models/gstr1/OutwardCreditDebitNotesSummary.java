/*
 * Read-only totals for outward credit and debit notes: a note count plus taxable value and tax
 * amount, exposed through getters only.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

@Getter
public class OutwardCreditDebitNotesSummary {
    private Long noteCount;
    /**
     * Both money fields go through the custom serializer instead of Jackson's default BigDecimal
     * output.
     */
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    /**
     * Names must stay in the same order as the parameters: count, taxable value, tax amount.
     */
    @ConstructorProperties({"noteCount", "taxableValue", "taxAmount" })
    public OutwardCreditDebitNotesSummary(Long noteCount, BigDecimal taxableValue, BigDecimal taxAmount) {
        this.noteCount = noteCount;
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
    }

    public OutwardCreditDebitNotesSummary() {

    }
}
