/*
 * Holds one B2B invoice summary row: an invoice count, a taxable value and a tax amount, shown in
 * GSTR2aSummaryView. The from method maps raw query result arrays to these objects by position.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

public class GSTR2aB2bInvoiceSummary {
    @JsonView(Views.GSTR2aSummaryView.class)
    private Long invoiceCount;

    /**
     * Serialized with the two-rupee BigDecimal serializer, as is taxAmount.
     */
    @JsonView(Views.GSTR2aSummaryView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @JsonView(Views.GSTR2aSummaryView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    /**
     * Each array must hold count, taxable value and tax amount at indexes 0, 1 and 2; DbUtils
     * converts each raw column value, and any other layout puts values into the wrong fields. One
     * summary is produced per row, in row order.
     */
    public static List<GSTR2aB2bInvoiceSummary> from(List<Object[]> invoiceSummaries) {
        return invoiceSummaries.stream()
                .map(summary -> new GSTR2aB2bInvoiceSummary(
                        DbUtils.safeLong(summary[0]),
                        DbUtils.safeBigDecimal(summary[1]),
                        DbUtils.safeBigDecimal(summary[2])))
                .collect(Collectors.toList());
    }

    /**
     * Lets Jackson bind JSON properties to constructor parameters by these names, which must stay
     * in parameter order.
     */
    @ConstructorProperties({"invoiceCount", "taxableValue", "taxAmount"})
    public GSTR2aB2bInvoiceSummary(Long invoiceCount, BigDecimal taxableValue, BigDecimal taxAmount) {
        this.invoiceCount = invoiceCount;
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
    }

    public GSTR2aB2bInvoiceSummary() {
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
