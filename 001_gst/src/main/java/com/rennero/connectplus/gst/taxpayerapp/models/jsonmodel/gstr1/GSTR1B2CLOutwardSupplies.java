/*
 * Groups B2CL invoices under one place of supply for GSTR-1 JSON. Callers create it from the first
 * domain row and pass later rows to addInvoice. A row whose invoice number is already present adds
 * items to that invoice, and a new number creates a new invoice. Output reads the invoices out of
 * the uniqueInvoice map.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.GSTR1JsonPlaceOfSupplyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1B2CLOutwardSupplies   {
    /**
     * The place of supply is taken from the first row only. Later rows are not checked against it.
     */
    @JsonProperty("pos")
    @JsonSerialize(using = GSTR1JsonPlaceOfSupplyParser.class)
    private Integer placeOfSupply;

    /**
     * This field is never assigned. The getter getB2clInvoices fills "inv" from uniqueInvoice.
     */
    @JsonProperty("inv")
    private  List<GSTR1B2CLOutwardSuppliesInvoice> b2clInvoices;


    /**
     * Because this field is marked JsonIgnore, the property stays out of the JSON even though
     * getUniqueInvoice exposes it.
     */
    @JsonIgnore
    private Map<String, GSTR1B2CLOutwardSuppliesInvoice> uniqueInvoice = new HashMap<>();


    public List<GSTR1B2CLOutwardSuppliesInvoice> getB2clInvoices() {
        // Builds a fresh list in HashMap order, not in the order rows were added.
        return new ArrayList<>(uniqueInvoice.values());
    }


    public GSTR1B2CLOutwardSupplies(B2BExportB2CLOutwardSupplies b2clOutwardSupplies) {
        this.placeOfSupply = b2clOutwardSupplies.getPlaceOfSupply();
        uniqueInvoice.put(b2clOutwardSupplies.getInvoiceNumber(), new GSTR1B2CLOutwardSuppliesInvoice(b2clOutwardSupplies));

    }

    /**
     * Works like the B2B version: ObjectUtils.isEmpty returns true for a null lookup, so an unseen
     * invoice number gets a new invoice, and a known number gets the row's item appended.
     */
    public void addInvoice(B2BExportB2CLOutwardSupplies b2clOutwardSupplies) {
        String invoiceNumber = b2clOutwardSupplies.getInvoiceNumber();
        if (ObjectUtils.isEmpty(uniqueInvoice.get(invoiceNumber)))
            uniqueInvoice.put(invoiceNumber, new GSTR1B2CLOutwardSuppliesInvoice(b2clOutwardSupplies));
        else
            uniqueInvoice.get(invoiceNumber).addItems(b2clOutwardSupplies);
    }

    public GSTR1B2CLOutwardSupplies() {
    }

    public Integer getPlaceOfSupply() {
        return placeOfSupply;
    }

    /**
     * Returns the live map, so changes made by a caller alter the invoices that get serialized.
     */
    public Map<String, GSTR1B2CLOutwardSuppliesInvoice> getUniqueInvoice() {
        return uniqueInvoice;
    }
}
