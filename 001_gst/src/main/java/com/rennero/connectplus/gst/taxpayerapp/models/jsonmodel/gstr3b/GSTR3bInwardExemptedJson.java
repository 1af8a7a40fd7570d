/*
 * Maps each inward exempted record to a GSTR3BInwardExemptedDetail under isup_details, keeping
 * input order. A null list throws on stream(); an empty one yields an empty list, which NON_NULL
 * still writes.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardExempted;

import java.util.List;
import java.util.stream.Collectors;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3bInwardExemptedJson {
    @JsonProperty("isup_details")
    List<GSTR3BInwardExemptedDetail> inwardExemptedDetails;

    public GSTR3bInwardExemptedJson(List<GSTR3bInwardExempted> gstr3bInwardExempted) {
        this.inwardExemptedDetails = gstr3bInwardExempted.stream().map(GSTR3BInwardExemptedDetail::new).collect(Collectors.toList());
    }
}
