/*
 * Wraps a list of nil-rated supply entries as the "inv" array of the GSTR-1 nil-rated section; the
 * list is held by reference and omitted from JSON when null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1NilRatedOutwardSupplies {
    @JsonProperty("inv")
    List<GSTR1NilRatedInvoices> gstr1NilRatedInvoices;

    public GSTR1NilRatedOutwardSupplies(List<GSTR1NilRatedInvoices> gstr1NilRatedInvoices) {
        this.gstr1NilRatedInvoices = gstr1NilRatedInvoices;
    }

    public GSTR1NilRatedOutwardSupplies() {}
}
