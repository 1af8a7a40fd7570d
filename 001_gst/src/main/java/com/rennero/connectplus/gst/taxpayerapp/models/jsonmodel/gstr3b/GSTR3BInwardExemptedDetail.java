/*
 * Maps one inward exempted, nil-rated or non-GST row to a "ty" code with its inter-state and
 * intra-state values. The amounts use Jackson's default BigDecimal output, since no custom
 * serializer is attached.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardExempted;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BInwardExemptedDetail {

    @JsonProperty("ty")
    private String type;

    @JsonProperty("inter")
    private BigDecimal interState;

    @JsonProperty("intra")
    private BigDecimal intraState;

    public GSTR3BInwardExemptedDetail(GSTR3bInwardExempted gstr3bInwardExempted) {
        this.type = gstr3bInwardExempted.getNatureOfSupplies().getCode();
        this.interState = gstr3bInwardExempted.getInterStateSupplies();
        this.intraState = gstr3bInwardExempted.getIntraStateSupplies();
    }
}
