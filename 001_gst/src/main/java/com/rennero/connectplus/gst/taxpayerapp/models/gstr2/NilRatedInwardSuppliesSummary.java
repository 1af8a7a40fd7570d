/*
 * Holds the nil-rated and exempted inward supply amounts, and both are written through the custom
 * BigDecimal serializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import lombok.Getter;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

@Getter
public class NilRatedInwardSuppliesSummary {
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal nilRatedAmount;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal exemptedAmount;

    /**
     * Positional mapping: the first name goes to nilRatedAmount and the second to exemptedAmount,
     * so swapping them would silently exchange the two amounts.
     */
    @ConstructorProperties({"nilRatedAmount" , "exemptedAmount"})
    public NilRatedInwardSuppliesSummary(BigDecimal nilRatedAmount, BigDecimal exemptedAmount) {
        this.nilRatedAmount = nilRatedAmount;
        this.exemptedAmount = exemptedAmount;
    }

    public NilRatedInwardSuppliesSummary() {

    }
}
