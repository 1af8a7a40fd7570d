/*
 * Turns one inward-taxable record into an ITC detail entry by passing its nature-of-supplies code
 * and its integrated, central, state and cess tax to the superclass constructor, and drops null
 * properties from the JSON.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BItcReversed extends GSTR3BItcDetails {
    public GSTR3BItcReversed(GSTR3bInwardTaxables gstr3bInwardTaxables) {
        super(gstr3bInwardTaxables.getNatureOfSupplies().getCode(),
                gstr3bInwardTaxables.getIntegratedTax(),
                gstr3bInwardTaxables.getCentralTax(),
                gstr3bInwardTaxables.getStateTax(),
                gstr3bInwardTaxables.getCess());
    }
}
