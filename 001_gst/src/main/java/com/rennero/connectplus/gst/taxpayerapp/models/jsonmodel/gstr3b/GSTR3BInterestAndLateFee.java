/*
 * Builds the GSTR-3B interest and late-fee section from payment-of-tax rows. Each row is routed by
 * its nature of tax into the matching slot of two detail objects. Both objects are created up
 * front, so they appear in the JSON even when the list is empty.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bPaymentOfTax;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.InvalidDataException;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BInterestAndLateFee {

    @JsonProperty("intr_details")
    private GSTR3BInterestDetail gstr3BInterestDetail = new GSTR3BInterestDetail();

    @JsonProperty("ltfee_details")
    private GSTR3BLateFeeDetail gstr3BLateFeeDetail = new GSTR3BLateFeeDetail();

    /**
     * A later row with the same nature of tax overwrites the earlier value. The first unsupported
     * nature throws InvalidDataException and aborts construction. A null nature throws
     * NullPointerException in the switch.
     */
    public GSTR3BInterestAndLateFee(List<GSTR3bPaymentOfTax> paymentOfTaxes) {
        paymentOfTaxes.forEach((paymentOfTax) -> {
            switch (paymentOfTax.getNatureOfTax()) {
                // Cess and integrated tax set only interest; their late fee, if present, is not
                // carried into the JSON.
                case CESS:
                    this.gstr3BInterestDetail.setCessAmt(paymentOfTax.getInterest());
                    break;
                case CENTRAL_TAX:
                    this.gstr3BInterestDetail.setCgstAmt(paymentOfTax.getInterest());
                    this.gstr3BLateFeeDetail.setCgstAmt(paymentOfTax.getLateFee());
                    break;
                case STATE_UT_TAX:
                    this.gstr3BInterestDetail.setSgstAmt(paymentOfTax.getInterest());
                    this.gstr3BLateFeeDetail.setSgstAmt(paymentOfTax.getLateFee());
                    break;
                case INTEGRATED_TAX:
                    this.gstr3BInterestDetail.setIgstAmt(paymentOfTax.getInterest());
                    break;
                default:
                    throw new InvalidDataException(String.format("Not a Supported Nature of Tax %s - GSTR3B Interest and Late Fee", paymentOfTax.getNatureOfTax()));
            }
        });
    }


}
