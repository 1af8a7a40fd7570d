/*
 * JSON model for one advance entry in GSTR-1, used by both adjusted and received advances. The
 * constructor takes a place of supply, a difference percentage, a tax-details provider, a rate, an
 * amount and a cess amount. From the provider it derives the supply type, and it wraps the rate,
 * amount and cess into exactly one ItemDetail. Fields left null are omitted from the JSON because
 * of NON_NULL.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.FilingSupplyTypeCodeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.GSTR1JsonPlaceOfSupplyParser;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1AdvanceDetails extends GSTR1InvoiceDetail {
    /**
     * Written as "pos" through the custom place-of-supply serializer, not as a plain integer.
     */
    @JsonProperty("pos")
    @JsonSerialize(using = GSTR1JsonPlaceOfSupplyParser.class)
    private  Integer placeOfSupply;

    /**
     * Written as "sply_ty" through the supply-type code serializer, which stands between the enum
     * and its JSON form.
     */
    @JsonProperty("sply_ty")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = FilingSupplyTypeCodeSerializer.class)
    private FilingSupplyType supplyType;

    /**
     * Holds one element when built by the main constructor, and stays null after the no-arg
     * constructor.
     */
    @JsonProperty("itms")
    private  List<ItemDetail> itemDetails ;

    /**
     * The caller picks which amount counts as the advance amount. Adjusted advances pass their
     * adjusted taxable value, and received advances pass their received taxable value.
     */
    public GSTR1AdvanceDetails(Integer placeOfSupply,
                               BigDecimal diffPercentage,
                               TaxDetailsProvider taxDetailsProvider,
                               BigDecimal gstTaxRate,
                               BigDecimal advanceAmount,
                               BigDecimal cessAmount) {

        // diffPercentage is not declared in this class, so this sets the field inherited from
        // GSTR1InvoiceDetail.
        this.diffPercentage = diffPercentage;

        this.placeOfSupply = placeOfSupply;

        // The provider alone decides the supply type. If isInterStateSupply returns true the type
        // is INTER_STATE, otherwise INTRA_STATE. A null provider throws a NullPointerException
        // here.
        this.supplyType = taxDetailsProvider.isInterStateSupply() ? FilingSupplyType.INTER_STATE : FilingSupplyType.INTRA_STATE;

        // Collections.singletonList is immutable, so callers cannot add more items to this list
        // afterwards.
        this.itemDetails = Collections.singletonList(ItemDetail.withAdvanceAmount(advanceAmount, gstTaxRate, taxDetailsProvider, cessAmount));
    }

    /**
     * Leaves every field null, so nothing from this class appears in the JSON until the fields are
     * set.
     */
    public GSTR1AdvanceDetails() {
    }

    public Integer getPlaceOfSupply() {
        return placeOfSupply;
    }

    public FilingSupplyType getSupplyType() {
        return supplyType;
    }

    public List<ItemDetail> getItemDetails() {
        return itemDetails;
    }
}
