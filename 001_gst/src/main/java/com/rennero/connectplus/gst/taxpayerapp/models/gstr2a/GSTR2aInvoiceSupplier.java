/*
 * Groups the invoices received from one supplier GSTIN for the "b2b" section of a GSTR-2A payload.
 * The list constructor takes all reconciled rows of one supplier, splits them by invoice number
 * and builds a GSTR2aInvoice from each group. Deserialized data can also carry a filing status,
 * which filed() reads.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconcileInvoiceTaxDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a.GSTR2aReconciledInvoiceDetails;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.util.List;
import java.util.stream.Collectors;

/**
 * "cfs" is accepted on input but left out of output.
 */
@JsonIgnoreProperties(value = "cfs", allowSetters = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR2aInvoiceSupplier {
    @JsonProperty("ctin")
    @JsonView(Views.GSTR2aSaveView.class)
    private String gstin;

    @JsonProperty(value = "cfs", access = JsonProperty.Access.WRITE_ONLY)
    private String filingStatus;

    @JsonProperty("cname")
    private String cname;

    @JsonProperty("inv")
    @JsonView(Views.GSTR2aSaveView.class)
    private List<GSTR2aInvoice> invoices;

    /**
     * The first row supplies the supplier GSTIN, so an empty list throws. Rows for invoices X, X
     * and Y give two invoices, ordered by the grouping map.
     */
    public GSTR2aInvoiceSupplier(List<GSTR2aReconciledInvoiceDetails> details) {
        GSTR2aReconciledInvoiceDetails first = details.get(0);

        this.gstin = first.getSupplierGstin();

        this.invoices = details.stream()
                .collect(Collectors.groupingBy(GSTR2aReconcileInvoiceTaxDetails::getInvoiceNumber))
                .values().stream()
                .map(GSTR2aInvoice::new)
                .collect(Collectors.toList());
    }

    /**
     * True only when the status is "Y" in any case; null or any other value gives false.
     */
    public boolean filed() {
        return "Y".equalsIgnoreCase(this.filingStatus);
    }


    /**
     * Binds JSON to constructor parameters by these names, in parameter order.
     */
    @ConstructorProperties({"gstin", "filingStatus", "cname", "invoices"})
    public GSTR2aInvoiceSupplier(String gstin, String filingStatus, String cname, List<GSTR2aInvoice> invoices) {
        this.gstin = gstin;
        this.filingStatus = filingStatus;
        this.cname = cname;
        this.invoices = invoices;
    }

    public GSTR2aInvoiceSupplier() {
    }

    public String getGstin() {
        return gstin;
    }

    public String getFilingStatus() {
        return filingStatus;
    }

    public String getCname() {
        return cname;
    }

    public List<GSTR2aInvoice> getInvoices() {
        return invoices;
    }
}
