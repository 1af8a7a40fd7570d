/*
 * Groups B2B invoices for one customer GSTIN into a GSTR-1 JSON entry. Callers create it from the
 * first domain row and then feed later rows through addInvoice. Rows are merged by invoice number,
 * so a repeated number adds items to the existing invoice rather than creating a second one. The
 * "inv" list is built from that map when it is read.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.B2BExportB2CLOutwardSupplies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.ObjectUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1B2BOutwardSupplies {
    @JsonProperty("ctin")
    protected String ctin;

    /**
     * This field is never assigned. Jackson links it to getB2bInvoices, so the "inv" output comes
     * from uniqueInvoice through that getter.
     */
    @JsonProperty("inv")
    private List<GSTR1B2BOutwardSuppliesInvoice> b2bInvoices;

    /**
     * Keyed by invoice number, with at most one invoice object per number. Excluded from the JSON
     * by JsonIgnore.
     */
    @JsonIgnore
    private Map<String, GSTR1B2BOutwardSuppliesInvoice> uniqueInvoice = new HashMap<>();

    public List<GSTR1B2BOutwardSuppliesInvoice> getB2bInvoices() {
        // Returns a new list on each call. The order follows HashMap iteration, not the order in
        // which rows arrived.
        return new ArrayList<>(uniqueInvoice.values());
    }

    public GSTR1B2BOutwardSupplies(B2BExportB2CLOutwardSupplies b2bOutwardSupplies) {
        this.ctin = b2bOutwardSupplies.getCustomerGstIn();
        // The ctin comes only from this first row. Rows added later do not change it.
        uniqueInvoice.put(b2bOutwardSupplies.getInvoiceNumber(), new GSTR1B2BOutwardSuppliesInvoice(b2bOutwardSupplies));
    }

    /**
     * Example: rows for invoice numbers "A", "A", "B" give two invoices, where "A" holds two
     * items. ObjectUtils.isEmpty treats a missing map entry (null) as empty, which triggers
     * creation.
     */
    public void addInvoice(B2BExportB2CLOutwardSupplies b2bOutwardSupplies) {
        String invoiceNumber = b2bOutwardSupplies.getInvoiceNumber();
        if (ObjectUtils.isEmpty(uniqueInvoice.get(invoiceNumber)))
            uniqueInvoice.put(invoiceNumber, new GSTR1B2BOutwardSuppliesInvoice(b2bOutwardSupplies));
        else
            uniqueInvoice.get(invoiceNumber).addItems(b2bOutwardSupplies);

    }

    /**
     * Leaves ctin null and the invoice map empty, so the getter returns an empty list.
     */
    public GSTR1B2BOutwardSupplies() {
    }

}
