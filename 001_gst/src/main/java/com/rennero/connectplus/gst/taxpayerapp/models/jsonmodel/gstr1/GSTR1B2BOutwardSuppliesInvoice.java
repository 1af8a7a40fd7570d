/*
 * JSON model for one B2B invoice in GSTR-1. The constructor copies header fields from a domain row
 * and stores that row as the first item in the inherited itemMap. The "itms" output is read from
 * itemMap through getItems, and the items field itself is never assigned. Further rows for the
 * same invoice are merged through addItems, which the grouping class calls.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.GSTR1JsonPlaceOfSupplyParser;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1B2BOutwardSuppliesInvoice extends GSTR1InvoiceDetail {

    /**
     * Serialized as "pos" by the custom place-of-supply serializer.
     */
    @JsonProperty("pos")
    @JsonSerialize(using = GSTR1JsonPlaceOfSupplyParser.class)
    private Integer placeOfSupply;

    /**
     * Serialized as "rchrg" by the custom BooleanSerializer, not as a JSON true/false literal.
     */
    @JsonProperty("rchrg")
    @JsonSerialize(using = BooleanSerializer.class)
    private Boolean reverseCharge;

    @JsonProperty("inv_typ")
    private InvoiceType invoiceType;

    @JsonProperty("itms")
    private List<Item> items;

    /**
     * Copies itemMap's values into a new list, so changes to the returned list do not reach the
     * invoice.
     */
    public List<Item> getItems() {
        return new ArrayList<>(itemMap.values());
    }

    public GSTR1B2BOutwardSuppliesInvoice(B2BExportB2CLOutwardSupplies b2bOutwardSupplies) {
        // The parent receives the invoice number, date, invoice value and applicable tax rate.
        super(b2bOutwardSupplies.getInvoiceNumber(),b2bOutwardSupplies.getInvoiceDate(),b2bOutwardSupplies.getInvoiceValue(),b2bOutwardSupplies.getApplicableTaxRate());
        this.placeOfSupply = b2bOutwardSupplies.getPlaceOfSupply();
        this.reverseCharge = b2bOutwardSupplies.getReverseCharge();
        this.invoiceType = b2bOutwardSupplies.getInvoiceType();
        // The key is the map's current size, so the first item gets key 0 when the map starts
        // empty. The item is built from the row's GST rate, taxable value and cess.
        this.itemMap.put(itemMap.size(), Item.itemsWithRateCode(b2bOutwardSupplies,b2bOutwardSupplies.getGstTaxPercentage(),b2bOutwardSupplies.getTaxableValue(),b2bOutwardSupplies.getCessAmount()));
    }

    public GSTR1B2BOutwardSuppliesInvoice() {
    }

}
