/*
 * Splits inter-state supply records into the three lists of the inter_sup section. The constructor
 * first drops records whose place of supply matches either own-state code. It then hands the
 * remaining list three times to GSTR3BUtils.safeGetResultFromSupplies, each time with a nature
 * test and the matching entry constructor. The three natures are distinct enum constants, so a
 * record lands in at most one list, and records of any other nature are dropped.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInterStateOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.NatureOfInterStateOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;
import com.rennero.connectplus.gst.taxpayerapp.utils.jsonmodel.gstr3b.GSTR3BUtils;

import java.util.List;
import java.util.stream.Collectors;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3bInterStateOutwardSuppliesJson {
    @JsonProperty("unreg_details")
    private List<GSTR3BToUnregisteredPerson> gstr3BToUnregisteredPeople;

    @JsonProperty("comp_details")
    private List<GSTR3BToCompositePerson> gstr3BCompositePeople;

    @JsonProperty("uin_details")
    private List<GSTR3BToUINPerson> gstr3BToUINPeople;

    /**
     * The input list and every place of supply must be non-null, because stream() and equals() are
     * called on them. For example, places [own-state code, another state's code] leave one record.
     */
    public GSTR3bInterStateOutwardSuppliesJson(List<GSTR3bInterStateOutwardSupplies> interStateOutwardSupplies) {
        // Only supplies to other states are reported here
        interStateOutwardSupplies = interStateOutwardSupplies.stream()
                .filter(interStateOutwards ->
                        !interStateOutwards.getPlaceOfSupply().equals(PlaceOfSupply.OWN_STATE.getCode()) &&
                                !interStateOutwards.getPlaceOfSupply().equals(PlaceOfSupply.OWN_STATE_2.getCode()))
                .collect(Collectors.toList());

        // Filtering must finish before these three lookups, because all of them read the
        // reassigned parameter.
        this.gstr3BToUnregisteredPeople = GSTR3BUtils.safeGetResultFromSupplies(interStateOutwardSupplies,
                interStateSupplies -> interStateSupplies.getNatureOfSupplies() == NatureOfInterStateOutwardSupplies.TO_UNREGISTERED_PERSONS,
                GSTR3BToUnregisteredPerson::new);

        this.gstr3BCompositePeople = GSTR3BUtils.safeGetResultFromSupplies(interStateOutwardSupplies,
                interStateSupplies -> interStateSupplies.getNatureOfSupplies() == NatureOfInterStateOutwardSupplies.TO_COMPOSITION_TAXABLE_PERSONS,
                GSTR3BToCompositePerson::new);

        this.gstr3BToUINPeople = GSTR3BUtils.safeGetResultFromSupplies(interStateOutwardSupplies,
                interStateSupplies -> interStateSupplies.getNatureOfSupplies() == NatureOfInterStateOutwardSupplies.TO_UIN_HOLDERS,
                GSTR3BToUINPerson::new);
    }

    /**
     * Leaves all three lists null, so none of their keys is written.
     */
    public GSTR3bInterStateOutwardSuppliesJson() {}
}
