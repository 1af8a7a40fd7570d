/*
 * Abstract shape shared by the ITC available, reversed and ineligible entries: a type code plus
 * IGST, CGST, SGST and cess amounts, each written through the custom serializer and dropped when
 * null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import lombok.AllArgsConstructor;

import java.math.BigDecimal;

/**
 * Subclasses call the Lombok constructor positionally: type, IGST, CGST, SGST, cess. Reordering
 * the fields below would silently mismatch every subclass.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@AllArgsConstructor
public abstract class GSTR3BItcDetails {

    @JsonProperty("ty")
    private String type;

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
