/*
 * JSON model for one serial range of issued documents, holding the counts copied from a
 * DocumentIssued record.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.DocumentIssued;

public class GSTR1DocumentIssuedDoc {

    /**
     * The caller assigns the serial based on the document's position within its detail group.
     */
    @JsonProperty("num")
    private Integer serial;

    @JsonProperty("from")
    private String fromSerialNo;

    @JsonProperty("to")
    private String toSerialNo;

    @JsonProperty("totnum")
    private Integer totalInvoices;

    @JsonProperty("cancel")
    private Integer cancelledInvoices;

    /**
     * Copied from the record's net issued count and not recomputed here from the total and
     * cancelled counts.
     */
    @JsonProperty("net_issue")
    private Integer netIssued;

    public GSTR1DocumentIssuedDoc(Integer serial, DocumentIssued documentIssued) {
        this.serial = serial;
        this.fromSerialNo = documentIssued.getFromSerialNo();
        this.toSerialNo = documentIssued.getToSerialNo();
        this.totalInvoices = documentIssued.getTotalInvoices();
        this.cancelledInvoices = documentIssued.getCancelledInvoices();
        this.netIssued = documentIssued.getNetIssuedInvoices();
    }

    public GSTR1DocumentIssuedDoc() {
    }

}
