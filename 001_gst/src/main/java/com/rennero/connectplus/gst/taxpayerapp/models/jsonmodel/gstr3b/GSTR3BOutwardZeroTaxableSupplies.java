/*
 * Represents the osup_zero section for zero-rated outward supplies. It adds nothing to
 * GSTR3BTaxableDetails except reading the record's taxable value and four tax amounts in
 * constructor order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSupplies;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BOutwardZeroTaxableSupplies extends GSTR3BTaxableDetails {
    public GSTR3BOutwardZeroTaxableSupplies(GSTR3bOutwardSupplies gstr3bOutwardSupplies) {
        super(gstr3bOutwardSupplies.getTotalTaxableValue(),
                gstr3bOutwardSupplies.getIntegratedTax(),
                gstr3bOutwardSupplies.getCentralTax(),
                gstr3bOutwardSupplies.getStateTax(),
                gstr3bOutwardSupplies.getCess());
    }
}
