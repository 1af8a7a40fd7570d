/*
 * Turns one inward taxable row into an "itc_inelg" entry by passing its nature code and four tax
 * amounts to GSTR3BItcDetails.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BItcInEligible extends GSTR3BItcDetails {
    public GSTR3BItcInEligible(GSTR3bInwardTaxables gstr3bInwardTaxables) {
        super(gstr3bInwardTaxables.getNatureOfSupplies().getCode(),
                gstr3bInwardTaxables.getIntegratedTax(),
                gstr3bInwardTaxables.getCentralTax(),
                gstr3bInwardTaxables.getStateTax(),
                gstr3bInwardTaxables.getCess());
    }
}
