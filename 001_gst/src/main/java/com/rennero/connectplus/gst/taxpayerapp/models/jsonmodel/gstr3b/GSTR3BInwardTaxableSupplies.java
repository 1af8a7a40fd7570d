/*
 * Feeds the total taxable value, IGST, CGST, SGST and cess of a GSTR-3B supplies domain row into
 * the GSTR3BTaxableDetails constructor, in that order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSupplies;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BInwardTaxableSupplies extends GSTR3BTaxableDetails {

    public GSTR3BInwardTaxableSupplies(GSTR3bOutwardSupplies gstr3bOutwardSupplies) {
        super(gstr3bOutwardSupplies.getTotalTaxableValue(),
                gstr3bOutwardSupplies.getIntegratedTax(),
                gstr3bOutwardSupplies.getCentralTax(),
                gstr3bOutwardSupplies.getStateTax(),
                gstr3bOutwardSupplies.getCess());
    }
}
