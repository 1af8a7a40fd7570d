/*
 * Holds the five amounts shared by the outward supply sections: taxable value plus integrated,
 * central, state and cess tax, each written under its own JSON key through
 * BigDecimalToDoubleTwoRupeesNumberSerializer. Subclasses only choose which source record fills
 * it. Lombok makes the fields private, and NON_NULL drops any amount left null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr3b;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import lombok.AccessLevel;
import lombok.experimental.FieldDefaults;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

@FieldDefaults(level = AccessLevel.PRIVATE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class GSTR3BTaxableDetails {
    @JsonProperty("txval")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    BigDecimal taxableAmt;

    @JsonProperty("iamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    BigDecimal igstAmt;

    @JsonProperty("camt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    BigDecimal cgstAmt;

    @JsonProperty("samt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    BigDecimal sgstAmt;

    @JsonProperty("csamt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    BigDecimal cessAmt;

    /**
     * Leaves every amount null, so a bare instance serializes as an empty object.
     */
    public GSTR3BTaxableDetails() {}

    /**
     * All five parameters are BigDecimal, so callers must keep the taxable, IGST, CGST, SGST, cess
     * order; a swap still compiles but writes amounts under the wrong keys.
     */
    @ConstructorProperties({"taxableAmt", "igstAmt", "cgstAmt", "sgstAmt", "cessAmt"})
    public GSTR3BTaxableDetails(BigDecimal taxableAmt, BigDecimal igstAmt, BigDecimal cgstAmt, BigDecimal sgstAmt,
            BigDecimal cessAmt) {
        this.taxableAmt = taxableAmt;
        this.igstAmt = igstAmt;
        this.cgstAmt = cgstAmt;
        this.sgstAmt = sgstAmt;
        this.cessAmt = cessAmt;
    }
}
