/*
 * Builds the sup_details section from one mixed list of supply records. For each of five natures,
 * the constructor filters the list with GSTR3BUtils.safeGetResultFromSupplies, wraps each match in
 * that section's class, then keeps one match through safeGetFirst. The five tests use distinct
 * enum constants, so a record feeds at most one field, and records of other natures are ignored.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.utils.jsonmodel.gstr3b.GSTR3BUtils;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3bOutwardSuppliesJson {

    @JsonProperty("osup_det")
    private GSTR3BOutwardTaxableSupplies outwardTaxableSupplies;

    @JsonProperty("osup_zero")
    private GSTR3BOutwardZeroTaxableSupplies outwardZeroTaxableSupplies;

    @JsonProperty("osup_nil_exmp")
    private GSTR3BOutwardNilTaxableSupplies outwardNilTaxableSupplies;

    @JsonProperty("isup_rev")
    private GSTR3BInwardTaxableSupplies inwardTaxableSupplies;

    @JsonProperty("osup_nongst")
    private GSTR3BNonGstTaxableSupplies nonGstTaxableSupplies;


    /**
     * The same list is scanned once per field, and each field holds a single object, so
     * same-nature records are not summed. For example, two OUTWARD_TAXABLE_SUPPLIES records give
     * one osup_det entry, not their total.
     */
    public GSTR3bOutwardSuppliesJson(List<GSTR3bOutwardSupplies> supplies) {
        // When nothing matches, safeGetFirst is relied on to give null, so the key is left out of
        // the JSON.
        this.outwardTaxableSupplies = GSTR3BUtils.safeGetFirst(GSTR3BUtils.safeGetResultFromSupplies(supplies,
                outwardSupply -> outwardSupply.getNatureOfSupplies() == NatureOfOutwardSupplies.OUTWARD_TAXABLE_SUPPLIES,
                GSTR3BOutwardTaxableSupplies::new));

        // Zero-rated and nil-rated supplies each get their own key, osup_zero and osup_nil_exmp,
        // even though their classes share one shape.
        this.outwardZeroTaxableSupplies = GSTR3BUtils.safeGetFirst(GSTR3BUtils.safeGetResultFromSupplies(supplies,
                outwardSupply -> outwardSupply.getNatureOfSupplies() == NatureOfOutwardSupplies.ZERO_RATED_OUTWARD_TAXABLE_SUPPLIES,
                GSTR3BOutwardZeroTaxableSupplies::new));

        this.outwardNilTaxableSupplies = GSTR3BUtils.safeGetFirst(GSTR3BUtils.safeGetResultFromSupplies(supplies,
                outwardSupply -> outwardSupply.getNatureOfSupplies() == NatureOfOutwardSupplies.EXEMPTED_NIL_RATED_OUTWARD_SUPPLIES,
                GSTR3BOutwardNilTaxableSupplies::new));

        // Reverse-charge inward supplies arrive in this outward list and are written under
        // isup_rev through GSTR3BInwardTaxableSupplies.
        this.inwardTaxableSupplies = GSTR3BUtils.safeGetFirst(GSTR3BUtils.safeGetResultFromSupplies(supplies,
                outwardSupply -> outwardSupply.getNatureOfSupplies() == NatureOfOutwardSupplies.REVERSE_CHARGE_LIABLE_INWARD_SUPPLIES,
                GSTR3BInwardTaxableSupplies::new));

        this.nonGstTaxableSupplies = GSTR3BUtils.safeGetFirst(GSTR3BUtils.safeGetResultFromSupplies(supplies,
                outwardSupply -> outwardSupply.getNatureOfSupplies() == NatureOfOutwardSupplies.NON_GST_OUTWARD_SUPPLIES,
                GSTR3BNonGstTaxableSupplies::new));
    }
}
