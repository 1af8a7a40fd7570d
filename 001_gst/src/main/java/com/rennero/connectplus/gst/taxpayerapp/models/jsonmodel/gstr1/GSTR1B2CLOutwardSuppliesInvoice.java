/*
 * JSON model for one B2CL invoice. It copies the header from a domain row and stores that row as
 * the first item in the inherited itemMap. "itms" is produced from itemMap through getItems.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1B2CLOutwardSuppliesInvoice extends GSTR1InvoiceDetail {
    /**
     * Serialized under the key "inv_type".
     */
    @JsonProperty("inv_type")
    private InvoiceType invoiceType;

    @JsonProperty("itms")
    private List<Item> items;

    /**
     * Returns a copy of itemMap's values, since the items field is never filled.
     */
    public List<Item> getItems() {
        return new ArrayList<>(itemMap.values());
    }

    public GSTR1B2CLOutwardSuppliesInvoice(B2BExportB2CLOutwardSupplies b2clOutwardSupplies) {
        super(b2clOutwardSupplies.getInvoiceNumber(), b2clOutwardSupplies.getInvoiceDate(), b2clOutwardSupplies.getInvoiceValue(), b2clOutwardSupplies.getApplicableTaxRate());
        this.invoiceType = b2clOutwardSupplies.getInvoiceType();
        // Uses the map's size as the key, which gives 0 for the first line when the map starts
        // empty. This holds the row's rate, taxable value and cess.
        this.itemMap.put(itemMap.size(), Item.itemsWithRateCode(b2clOutwardSupplies, b2clOutwardSupplies.getGstTaxPercentage(), b2clOutwardSupplies.getTaxableValue(), b2clOutwardSupplies.getCessAmount()));
    }

    public GSTR1B2CLOutwardSuppliesInvoice() {
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

}
