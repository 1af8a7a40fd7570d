/*
 * Composite key for NilRatedOutwardSupplies: its four fields match that entity's @Id fields by
 * name and type, and Lombok generates equality and hash code over all four, so two keys are equal
 * only when supply type, month, year and company all match.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class NilRatedOutwardSuppliesPk implements Serializable {

    private SupplyType supplyType;

    private Integer invoiceMonth;

    private Integer invoiceYear;

    private Long companyId;

    @ConstructorProperties({"supplyType", "invoiceMonth", "invoiceYear", "companyId"})
    public NilRatedOutwardSuppliesPk(SupplyType supplyType, Integer invoiceMonth, Integer invoiceYear, Long companyId) {
        this.supplyType = supplyType;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

    public NilRatedOutwardSuppliesPk() {

    }
}
