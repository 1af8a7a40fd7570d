/*
 * Maps one domain row of nil-rated, exempted and non-GST outward supplies onto one entry of the
 * GSTR-1 nil-rated "inv" array. The constructor copies the supply type and three amounts straight
 * from the domain object. Jackson then writes them under the short keys through the custom
 * serializers.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.gstr1.NilRatedOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalToDoubleTwoRupeesNumberSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.SupplyTypeCodeSerializer;

import java.math.BigDecimal;

/**
 * NON_NULL drops any field left null, so an amount missing in the domain row is left out of the
 * JSON rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GSTR1NilRatedInvoices {
    @JsonProperty("sply_ty")
    @JsonSerialize(using = SupplyTypeCodeSerializer.class)
    private SupplyType supplyType;

    @JsonProperty("expt_amt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal exemptedAmount;

    @JsonProperty("nil_amt")
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal nilRatedAmount;

    @JsonProperty("ngsup_amt") // confusion - classname - nongst or non_gst therefore nongsup_amt or ngsup_amt?
    @JsonSerialize(using = BigDecimalToDoubleTwoRupeesNumberSerializer.class)
    private BigDecimal nonGstAmount;

    /**
     * Copies references without checks; a null argument throws NullPointerException at the first
     * getter.
     */
    public GSTR1NilRatedInvoices(NilRatedOutwardSupplies nilRatedOutwardSupplies) {
        this.supplyType = nilRatedOutwardSupplies.getSupplyType();
        this.exemptedAmount = nilRatedOutwardSupplies.getExemptedAmount();
        this.nilRatedAmount = nilRatedOutwardSupplies.getNilRatedAmount();
        this.nonGstAmount = nilRatedOutwardSupplies.getNonGstAmount();
    }

    /**
     * Leaves every field null, so serializing this instance under NON_NULL yields an empty object.
     */
    public GSTR1NilRatedInvoices() {}
}
