/*
 * Builds the GSTR-3B ITC section by sorting inward taxable rows into four groups by their nature
 * of supply. The groups are available ITC, reversed ITC, net ITC and ineligible ITC. Each group
 * passes the full row list, a nature predicate and a constructor reference to
 * GSTR3BUtils.safeGetResultFromSupplies. The nature sets are disjoint, so a row can fall into at
 * most one group, and a nature outside every set adds nothing.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfInwardTaxable;
import com.rennero.connectplus.gst.taxpayerapp.utils.jsonmodel.gstr3b.GSTR3BUtils;

import java.util.List;
import java.util.stream.Stream;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BInwardTaxablesJson {
    @JsonProperty("itc_avl")
    private List<GSTR3BItcAvailable> gstr3BItcAvailable;

    @JsonProperty("itc_rev")
    private List<GSTR3BItcReversed> gstr3BItcReversed;

    @JsonProperty("itc_net")
    private GSTR3BNetItcAvailable gstr3BNetItcAvailable;

    @JsonProperty("itc_inelg")
    private List<GSTR3BItcInEligible> gstr3BItcInEligible;

    public GSTR3BInwardTaxablesJson(List<GSTR3bInwardTaxables> supplies) {
        // Five natures count as available ITC: all other ITC, import of goods, import of services,
        // reverse charge and ISD.
        this.gstr3BItcAvailable = GSTR3BUtils.safeGetResultFromSupplies(
                supplies,
                (inwardTaxables) -> Stream.of(NatureOfInwardTaxable.ITC_AVAILABLE_ALL_OTHER_ITC,
                        NatureOfInwardTaxable.ITC_AVAILABLE_IMPORT_OF_GOODS,
                        NatureOfInwardTaxable.ITC_AVAILABLE_IMPORT_OF_SERVICES,
                        NatureOfInwardTaxable.ITC_AVAILABLE_LIABLE_TO_REVERSE_CHARGE,
                        NatureOfInwardTaxable.ITC_AVAILABLE_FROM_ISD)
                        .anyMatch((natureOfInwardTaxable) -> inwardTaxables.getNatureOfSupplies() == natureOfInwardTaxable),
                GSTR3BItcAvailable::new);

        // Two natures count as reversed ITC: reversed under CGST rules, and others.
        this.gstr3BItcReversed = GSTR3BUtils.safeGetResultFromSupplies(supplies,
                (inwardTaxables) -> Stream.of(NatureOfInwardTaxable.ITC_REVERSED_CGST_RULES,
                        NatureOfInwardTaxable.ITC_REVERSED_OTHERS)
                        .anyMatch((natureOfInwardTaxable) -> inwardTaxables.getNatureOfSupplies() == natureOfInwardTaxable),
                GSTR3BItcReversed::new);

        // Net ITC is a single object, not a list, so the matched results are reduced to one
        // through safeGetFirst.
        this.gstr3BNetItcAvailable = GSTR3BUtils.safeGetFirst(GSTR3BUtils.safeGetResultFromSupplies(supplies,
                (inwardTaxables) -> inwardTaxables.getNatureOfSupplies() == NatureOfInwardTaxable.NET_ITC_AVAILABLE,
                GSTR3BNetItcAvailable::new));

        // Two natures count as ineligible ITC: section 17(5), and others.
        this.gstr3BItcInEligible = GSTR3BUtils.safeGetResultFromSupplies(supplies, (inwardTaxables) -> Stream.of(NatureOfInwardTaxable.INELIGIBLE_ITC_SECTION_17_5,
                NatureOfInwardTaxable.INELIGIBLE_ITC_OTHERS)
                .anyMatch((natureOfInwardTaxable) -> inwardTaxables.getNatureOfSupplies() == natureOfInwardTaxable), GSTR3BItcInEligible::new);
    }
}
