/*
 * Pairs each listed tax rate with an integer code; every code here equals rate × 100 + 1, for
 * example TWELVE: 12 → 1201.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.jsonmodel.types;

public enum ItemRateCode {
    ZERO(0, 1),
    THREE(3, 301),
    FIVE(5, 501),
    TWELVE(12, 1201),
    EIGHTEEN(18, 1801),
    TWENTYEIGHT(28, 2801);

    private Integer rate;
    private Integer code;

    ItemRateCode(Integer rate, Integer code) {
        this.rate = rate;
        this.code = code;
    }

    public Integer getRate() {
        return rate;
    }

    public Integer getCode() {
        return code;
    }
}
