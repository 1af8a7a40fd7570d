/*
 * Interest amounts of a GSTR-3B return as written to the portal JSON under its short keys. Null
 * amounts are left out, and set amounts go through BigDecimalToDoubleTwoRupeesNumberSerializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import lombok.Setter;

import java.math.BigDecimal;

@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR3BInterestDetail {

    @JsonProperty("iamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal igstAmt;

    @JsonProperty("camt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal cgstAmt;

    @JsonProperty("samt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal sgstAmt;

    @JsonProperty("csamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal cessAmt;
}
