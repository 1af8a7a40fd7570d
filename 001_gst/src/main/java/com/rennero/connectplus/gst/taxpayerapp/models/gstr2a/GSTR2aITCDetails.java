/*
 * Carries the availed input-tax-credit amounts (cess, CGST, SGST, IGST) and an eligibility code
 * for one invoice or return line, serialized in GSTR2aSaveView under short keys. The two
 * single-argument constructors copy the amounts from a reconciled invoice row or a reconciled
 * return row. The full constructor serves Jackson deserialization.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledReturnDetails;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

/**
 * Null amounts are left out of the JSON entirely rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aITCDetails {

    /**
     * Written through the two-rupee number serializer, as are the other three amounts.
     */
    @JsonProperty("tx_cs")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal availedItcCessAmount;

    @JsonProperty("tx_c")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal availedItcCgstAmount;

    @JsonProperty("tx_s")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal availedItcSgstAmount;

    @JsonProperty("tx_i")
    @JsonView(Views.GSTR2aSaveView.class)
    @JsonSerialize(using = BigDecimalTwoRupeesNumberSerializer.class)
    private BigDecimal availedItcIgstAmount;

    /**
     * Keeps "ip" unless the full constructor or JSON sets it; the two row-based constructors never
     * touch it.
     */
    @JsonProperty("elg")
    @JsonView(Views.GSTR2aSaveView.class)
    private String eligibility = "ip";

    /**
     * Copies only the four availed amounts from an invoice row, so eligibility stays at its "ip"
     * default.
     */
    public GSTR2aITCDetails(GSTR2aReconciledInvoiceDetails details) {
        this.availedItcCessAmount = details.getAvailedItcCessAmount();
        this.availedItcCgstAmount = details.getAvailedItcCgstAmount();
        this.availedItcSgstAmount = details.getAvailedItcSgstAmount();
        this.availedItcIgstAmount = details.getAvailedItcIgstAmount();
    }

    /**
     * Same copy as the invoice constructor but from a return row; keep both in step when adding a
     * tax head.
     */
    public GSTR2aITCDetails(GSTR2aReconciledReturnDetails details) {
        this.availedItcCessAmount = details.getAvailedItcCessAmount();
        this.availedItcCgstAmount = details.getAvailedItcCgstAmount();
        this.availedItcSgstAmount = details.getAvailedItcSgstAmount();
        this.availedItcIgstAmount = details.getAvailedItcIgstAmount();
    }

    /**
     * Used by Jackson; a JSON body without "elg" passes null here, which replaces the "ip"
     * default.
     */
    @ConstructorProperties({
            "availedItcCessAmount",
            "availedItcCgstAmount",
            "availedItcSgstAmount",
            "availedItcIgstAmount",
            "eligibility"
    })
    public GSTR2aITCDetails(BigDecimal availedItcCessAmount, BigDecimal availedItcCgstAmount, BigDecimal availedItcSgstAmount, BigDecimal availedItcIgstAmount, String eligibility) {
        this.availedItcCessAmount = availedItcCessAmount;
        this.availedItcCgstAmount = availedItcCgstAmount;
        this.availedItcSgstAmount = availedItcSgstAmount;
        this.availedItcIgstAmount = availedItcIgstAmount;
        this.eligibility = eligibility;
    }

    /**
     * Leaves all amounts null and eligibility at "ip".
     */
    public GSTR2aITCDetails() {
    }

    public BigDecimal getAvailedItcCessAmount() {
        return availedItcCessAmount;
    }

    public BigDecimal getAvailedItcCgstAmount() {
        return availedItcCgstAmount;
    }

    public BigDecimal getAvailedItcSgstAmount() {
        return availedItcSgstAmount;
    }

    public BigDecimal getAvailedItcIgstAmount() {
        return availedItcIgstAmount;
    }

    public String getEligibility() {
        return eligibility;
    }
}
