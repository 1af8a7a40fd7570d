/*
 * Carries aggregate figures for credit and debit notes: how many notes there are and their total
 * taxable value and tax amount. Jackson writes both amounts through a custom serializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@AllArgsConstructor
@NoArgsConstructor
@Getter
public class CreditDebitNotesSummary {

    /**
     * A boxed Long, so it is null when the no-argument constructor is used.
     */
    private Long noteCount;

    /**
     * Jackson writes this amount through BigDecimalTwoRupeesSerializer rather than its default
     * BigDecimal output, and taxAmount is written the same way.
     */
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

}
