/*
 * Builds a net-ITC entry from an inward-taxable record. Unlike GSTR3BItcReversed, it passes null
 * instead of a nature code, then the same four tax amounts in the same order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BNetItcAvailable extends GSTR3BItcDetails {
    public GSTR3BNetItcAvailable(GSTR3bInwardTaxables gstr3bInwardTaxables) {
        super(null,
                gstr3bInwardTaxables.getIntegratedTax(),
                gstr3bInwardTaxables.getCentralTax(),
                gstr3bInwardTaxables.getStateTax(),
                gstr3bInwardTaxables.getCess());
    }
}
