/*
 * Abstract base for GSTR-3B inter-state supply entries carrying a place of supply, taxable value
 * and IGST. The constructor fills them only when the place of supply is another state.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
public abstract class GSTR3BInterStateDetals {

    @JsonProperty("pos")
    private String placeOfSupply;

    @JsonProperty("txval")
    private BigDecimal taxableValue;

    @JsonProperty("iamt")
    private BigDecimal igstAmt;

    /**
     * For either own-state code, all three fields stay null and the entry serializes as an empty
     * object under NON_NULL. A null placeOfSupply throws NullPointerException at equals.
     */
    public GSTR3BInterStateDetals(Integer placeOfSupply, BigDecimal taxableValue, BigDecimal igstAmt) {

        if (!placeOfSupply.equals(PlaceOfSupply.OWN_STATE.getCode()) && !placeOfSupply.equals(PlaceOfSupply.OWN_STATE_2.getCode())) {
            // Converts the integer state code into the string form expected under "pos".
            this.placeOfSupply = PlaceOfSupply.formatePlaceOfSupplyCode(placeOfSupply);
            this.taxableValue = taxableValue;
            this.igstAmt = igstAmt;
        }

    }
}
