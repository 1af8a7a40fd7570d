/*
 * Models one line of a GSTR-1 invoice: a rate code under "num" plus an ItemDetail under "itm_det".
 * The factory derives both from one tax rate, so the code and the detail's rate stay consistent.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.gstr1;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ItemRateCodeSerailizer;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@AllArgsConstructor
public class Item {

    @JsonProperty("num")
    @JsonSerialize(using = ItemRateCodeSerailizer.class)
    @Getter
    private Integer itemRateCode;

    @JsonProperty("itm_det")
    @Getter
    private ItemDetail itemDetail;

    /**
     * Leaves itemRateCode null, so "num" is dropped from the JSON under NON_NULL.
     */
    public Item(ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
    }

    /**
     * The rate code is gstTaxRate.intValue(), which truncates any fraction: 18.00 gives 18 and
     * 0.25 gives 0. A null gstTaxRate throws NullPointerException.
     */
    public static Item itemsWithRateCode(TaxDetailsProvider taxDetailsProvider,
                                         BigDecimal gstTaxRate,
                                         BigDecimal taxableValue,
                                         BigDecimal cessAmount) {
        return new Item(gstTaxRate.intValue(),
                ItemDetail.withTaxableValue(taxableValue,
                        gstTaxRate,
                        taxDetailsProvider,
                        cessAmount));
    }
}
