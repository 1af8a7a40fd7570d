/*
 * JSON model for a GSTR-1 received-advance entry, built by passing one AdvanceReceived domain
 * record into the shared advance-details constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceReceived;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1AdvanceRecieved extends GSTR1AdvanceDetails{

    public GSTR1AdvanceRecieved(AdvanceReceived advanceReceived) {
        // The received taxable value becomes the advance amount, and the record itself acts as the
        // tax-details provider.
        super(advanceReceived.getPlaceOfSupply(),advanceReceived.getApplicableTaxRate(),advanceReceived,advanceReceived.getGstTaxPercentage(),advanceReceived.getReceivedTaxableValue(),advanceReceived.getCessAmount());

    }

    public GSTR1AdvanceRecieved() {

    }
}
