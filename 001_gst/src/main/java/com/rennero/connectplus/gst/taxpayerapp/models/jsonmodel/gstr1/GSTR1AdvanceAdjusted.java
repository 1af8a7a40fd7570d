/*
 * JSON model for a GSTR-1 adjusted-advance entry, built by passing one AdvanceAdjusted domain
 * record into the shared advance-details constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.AdvanceAdjusted;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1AdvanceAdjusted extends GSTR1AdvanceDetails {
    public GSTR1AdvanceAdjusted(AdvanceAdjusted advanceAdjusted) {
        // The record itself is passed as the tax-details provider, and its adjusted taxable value
        // is passed as the advance amount.
        super(advanceAdjusted.getPlaceOfSupply(),advanceAdjusted.getApplicableTaxRate(),advanceAdjusted,advanceAdjusted.getGstTaxPercentage(),advanceAdjusted.getAdjustedTaxableValue(),advanceAdjusted.getCessAmount());

    }

    public GSTR1AdvanceAdjusted() {
    }
}
