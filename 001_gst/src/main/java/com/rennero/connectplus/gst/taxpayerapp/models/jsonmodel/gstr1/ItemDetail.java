/*
 * Holds the amounts of one invoice item as written under "itm_det". There are two factories.
 * withTaxableValue fills "txval" and leaves "ad_amt" null. withAdvanceAmount does the reverse.
 * NON_NULL then emits only the one that was set. Both take CGST, SGST and IGST from the
 * TaxDetailsProvider, and the rate and cess from their arguments.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * The Lombok all-args constructor takes arguments in field declaration order (taxable, advance,
 * rate, CGST, SGST, IGST, cess). Both factories depend on that order, so reordering fields would
 * silently swap values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@AllArgsConstructor
public class ItemDetail {
    @JsonProperty("txval")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @Getter
    private BigDecimal taxableValue;

    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @JsonProperty("ad_amt")
    @Getter
    private BigDecimal advancedAmt;

    @JsonProperty("rt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @Getter
    private BigDecimal rate;

    @JsonProperty("camt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @Getter
    private BigDecimal cgstAmout;

    @JsonProperty("samt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @Getter
    private BigDecimal sgstAmount;

    @JsonProperty("iamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @Getter
    private BigDecimal igstAmount;

    @JsonProperty("csamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    @Getter
    private BigDecimal cessAmount;

    /**
     * Advance amount is passed as null so the item reports a taxable value only.
     */
    public static ItemDetail withTaxableValue(BigDecimal taxableValue, BigDecimal gstTaxRate, TaxDetailsProvider taxDetailsProvider, BigDecimal cessAmount) {
        return new ItemDetail(taxableValue,
                null,
                gstTaxRate,
                taxDetailsProvider.getCgstAmount(),
                taxDetailsProvider.getSgstAmount(),
                taxDetailsProvider.getIgstAmount(),
                cessAmount);
    }

    /**
     * Taxable value is passed as null so the item reports an advance amount only.
     */
    public static ItemDetail withAdvanceAmount(BigDecimal advanceAmount, BigDecimal gstTaxRate, TaxDetailsProvider taxDetailsProvider, BigDecimal cessAmount) {
        return new ItemDetail(null,
                advanceAmount,
                gstTaxRate,
                taxDetailsProvider.getCgstAmount(),
                taxDetailsProvider.getSgstAmount(),
                taxDetailsProvider.getIgstAmount(),
                cessAmount);
    }
}
