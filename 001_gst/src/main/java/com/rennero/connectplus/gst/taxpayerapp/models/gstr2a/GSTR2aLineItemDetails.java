/*
 * Carries the tax amounts, rate and taxable value of one line item under the short save-payload
 * keys. Each of the two constructors copies from a reconciled invoice or return row. The getters
 * pass each field through CommonUtils.nullSafe with a zero BigDecimal as its fallback. The class
 * has no Lombok getter, so Jackson reaches these values through the hand-written getters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

/**
 * The listed names must stay in the order of the declared fields, because the Lombok all-args
 * constructor takes them in that order.
 */
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"sgst", "cess", "taxRate", "taxableValue", "cgst", "igst"})))
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aLineItemDetails {

    // "samt" and the other amount keys are written through BigDecimalTwoRupeesNumberSerializer,
    // and only in GSTR2aSaveView.
    @JsonProperty("samt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal sgst;

    @JsonProperty("csamt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal cess;

    // The rate goes through the same serializer as the amounts.
    @JsonProperty("rt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal taxRate;

    @JsonProperty("txval")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal taxableValue;

    @JsonProperty("camt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal cgst;

    @JsonProperty("iamt")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal igst;


    // Copies values from the reconciled invoice row without checking them, so nulls stay null
    // until a getter is called.
    public GSTR2aLineItemDetails(GSTR2aReconciledInvoiceDetails details) {
        this.sgst = details.getSgstAmount();
        this.cess = details.getCessAmount();
        this.taxRate = details.getGstTaxPercentage();
        this.taxableValue = details.getTaxableValue();
        this.cgst = details.getCgstAmount();
        this.igst = details.getIgstAmount();
    }

    // Differs from the invoice constructor only in taking the return's taxable value
    // (getReturnTaxableValue).
    public GSTR2aLineItemDetails(GSTR2aReconciledReturnDetails details) {
        this.sgst = details.getSgstAmount();
        this.cess = details.getCessAmount();
        this.taxRate = details.getGstTaxPercentage();
        this.taxableValue = details.getReturnTaxableValue();
        this.cgst = details.getCgstAmount();
        this.igst = details.getIgstAmount();
    }

    // Hands CommonUtils.nullSafe the field, an identity mapping and new BigDecimal(0), so a
    // missing SGST amount falls back to zero with scale 0. The other five getters follow this
    // pattern.
    public BigDecimal getSgst() {
        return CommonUtils.nullSafe(this.sgst, sgst -> sgst, new BigDecimal(0));
    }

    public BigDecimal getCess() {
        return CommonUtils.nullSafe(this.cess, cess -> cess, new BigDecimal(0));
    }

    public BigDecimal getTaxRate() {
        return CommonUtils.nullSafe(this.taxRate, taxRate -> taxRate, new BigDecimal(0));
    }

    // Because serialization goes through this getter, a null taxable value is reported through the
    // zero fallback rather than left out by NON_NULL.
    public BigDecimal getTaxableValue() {
        return CommonUtils.nullSafe(this.taxableValue, taxableValue -> taxableValue, new BigDecimal(0));
    }

    public BigDecimal getCgst() {
        return CommonUtils.nullSafe(this.cgst, cgst -> cgst, new BigDecimal(0));
    }

    public BigDecimal getIgst() {
        return CommonUtils.nullSafe(this.igst, igst -> igst, new BigDecimal(0));
    }
}
