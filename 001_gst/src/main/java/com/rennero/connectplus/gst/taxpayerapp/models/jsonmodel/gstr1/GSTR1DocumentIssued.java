/*
 * Top-level JSON wrapper that emits a list of document-issued detail entries under "doc_det".
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;
import java.util.List;

public class GSTR1DocumentIssued {
    @JsonProperty("doc_det")
    private List<GSTR1DocumentIssuedDetail> gstr1DocumentIssuedDetails;

    /**
     * ConstructorProperties lets Jackson bind the list through this constructor. The list is
     * stored as given, without copying.
     */
    @ConstructorProperties({"gstr1DocumentIssuedDetails"})
    public GSTR1DocumentIssued(List<GSTR1DocumentIssuedDetail> gstr1DocumentIssuedDetails) {
        this.gstr1DocumentIssuedDetails = gstr1DocumentIssuedDetails;
    }

    public GSTR1DocumentIssued() {
    }

}
