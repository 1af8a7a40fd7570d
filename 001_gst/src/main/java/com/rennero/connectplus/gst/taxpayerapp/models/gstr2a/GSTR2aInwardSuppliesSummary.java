/*
 * Holds an inward-supplies summary: invoice count, taxable value and tax amount. It is built
 * through the named constructor or by Jackson. Unlike GSTR2aB2bInvoiceSummary, it has no JsonView
 * tags.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

public class GSTR2aInwardSuppliesSummary {
    private Long invoiceCount;

    /**
     * Both money fields use the two-rupee BigDecimal serializer.
     */
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    /**
     * Parameter names map JSON properties by position.
     */
    @ConstructorProperties({"invoiceCount", "taxableValue", "taxAmount"})
    public GSTR2aInwardSuppliesSummary(Long invoiceCount, BigDecimal taxableValue, BigDecimal taxAmount) {
        this.invoiceCount = invoiceCount;
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
    }

    public GSTR2aInwardSuppliesSummary() {
    }

    public Long getInvoiceCount() {
        return invoiceCount;
    }

    public BigDecimal getTaxableValue() {
        return taxableValue;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }
}
