/*
 * Represents the top-level GSTR-3B return: gstin and return period, plus one section object per
 * source list. The single constructor builds every section eagerly from its list, so callers must
 * supply all five lists at once. Each section object decides which of its records it reports.
 * NON_NULL omits gstin or ret_period when they are null, but the constructor always creates all
 * five section objects.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInterStateOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardExempted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bPaymentOfTax;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3bJson {
    @JsonProperty("gstin")
    private String gstin;

    @JsonProperty("ret_period")
    private String returnPeriod;

    @JsonProperty("sup_details")
    private GSTR3bOutwardSuppliesJson gstr3bOutwardSupplies;

    @JsonProperty("inter_sup")
    private GSTR3bInterStateOutwardSuppliesJson gstr3bInterStateOutwardSupplies;

    @JsonProperty("itc_elg")
    private GSTR3BInwardTaxablesJson gstr3BInwardTaxablesJson;

    @JsonProperty("inward_sup")
    private GSTR3bInwardExemptedJson gstr3bInwardExemptedJson;

    @JsonProperty("intr_ltfee")
    private GSTR3BInterestAndLateFee gstr3BInterestAndLateFee;


    /**
     * The inter-state and inward-exempted lists must be non-null, because their section
     * constructors call stream() on them.
     */
    public GSTR3bJson(String gstin, String returnPeriod, List<GSTR3bOutwardSupplies> outwardSupplies,
                      List<GSTR3bInterStateOutwardSupplies> interStateOutwardSupplies,
                      List<GSTR3bInwardTaxables> inwardTaxables,
                      List<GSTR3bInwardExempted> inwardExempteds,
                      List<GSTR3bPaymentOfTax> paymentOfTaxes) {
        this.gstin = gstin;
        this.returnPeriod = returnPeriod;
        this.gstr3bOutwardSupplies = new GSTR3bOutwardSuppliesJson(outwardSupplies);
        this.gstr3bInterStateOutwardSupplies = new GSTR3bInterStateOutwardSuppliesJson(interStateOutwardSupplies);
        this.gstr3BInwardTaxablesJson = new GSTR3BInwardTaxablesJson(inwardTaxables);
        this.gstr3bInwardExemptedJson = new GSTR3bInwardExemptedJson(inwardExempteds);
        // Interest and late fee are built from the payment-of-tax records, not from a separate
        // list.
        this.gstr3BInterestAndLateFee = new GSTR3BInterestAndLateFee(paymentOfTaxes);
    }
}
