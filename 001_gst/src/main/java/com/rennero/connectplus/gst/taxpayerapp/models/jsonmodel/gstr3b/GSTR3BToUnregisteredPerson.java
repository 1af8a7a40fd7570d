/*
 * Entry in the unreg_details list. It forwards the record's place of supply, total taxable value
 * and integrated tax, in that order, to the superclass constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInterStateOutwardSupplies;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BToUnregisteredPerson extends GSTR3BInterStateDetals {
    public GSTR3BToUnregisteredPerson(GSTR3bInterStateOutwardSupplies interStateOutwardSupplies) {
        super(interStateOutwardSupplies.getPlaceOfSupply(),
                interStateOutwardSupplies.getTotalTaxableValue(),
                interStateOutwardSupplies.getIntegratedTax());
    }
}
