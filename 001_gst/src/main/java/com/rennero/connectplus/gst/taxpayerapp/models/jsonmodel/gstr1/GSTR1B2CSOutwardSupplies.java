/*
 * JSON model for one B2CS summary row in GSTR-1, filled field by field from a B2CSOutwardSupplies
 * domain record. Unlike the invoice models, it has no item list. The rate and tax amounts sit
 * directly on the row.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2CSOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.DeliveryType;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.FilingSupplyTypeCodeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.GSTR1JsonPlaceOfSupplyParser;

import java.math.BigDecimal;

/**
 * Any amount the domain record leaves null is dropped from the JSON instead of being written as
 * null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1B2CSOutwardSupplies  {
    /**
     * Derived from the record's inter-state flag rather than copied.
     */
    @JsonProperty("sply_ty")
    @JsonSerialize(using = FilingSupplyTypeCodeSerializer.class)
    private FilingSupplyType filingSupplyType;

    @JsonProperty("pos")
    @JsonSerialize(using = GSTR1JsonPlaceOfSupplyParser.class)
    private Integer placeOfSupply;

    @JsonProperty("typ")
    private DeliveryType deliveryType;

    /**
     * All monetary fields ("txval", "camt", "samt", "iamt", "csamt") go through the same custom
     * BigDecimal serializer.
     */
    @JsonProperty("txval")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal taxableValue;

    /**
     * Unlike the monetary fields, "rt" has no custom serializer, so Jackson writes it using its
     * default BigDecimal handling.
     */
    @JsonProperty("rt")
    private BigDecimal rate;

    @JsonProperty("camt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal cgstAmout;

    @JsonProperty("samt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal sgstAmount;

    @JsonProperty("iamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal igstAmount;

    @JsonProperty("csamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal cessAmount;

    public GSTR1B2CSOutwardSupplies(B2CSOutwardSupplies b2csOutwardSupplies) {
        // When isInterStateSupply returns true the type is INTER_STATE, otherwise INTRA_STATE.
        this.filingSupplyType = b2csOutwardSupplies.isInterStateSupply() ? FilingSupplyType.INTER_STATE : FilingSupplyType.INTRA_STATE;
        this.placeOfSupply = b2csOutwardSupplies.getPlaceOfSupply();
        this.deliveryType = b2csOutwardSupplies.getDeliveryType();
        this.taxableValue = b2csOutwardSupplies.getTaxableValue();
        // The GST tax percentage becomes "rt".
        this.rate = b2csOutwardSupplies.getGstTaxPercentage();
        // The IGST, CGST and SGST amounts are copied as given. Nothing here checks them against
        // the supply type.
        this.igstAmount = b2csOutwardSupplies.getIgstAmount();
        this.cgstAmout = b2csOutwardSupplies.getCgstAmount();
        this.sgstAmount = b2csOutwardSupplies.getSgstAmount();
        this.cessAmount = b2csOutwardSupplies.getCessAmount();
    }

    /**
     * Leaves every field null, so the object serializes to an empty JSON object.
     */
    public GSTR1B2CSOutwardSupplies() {
    }
}
