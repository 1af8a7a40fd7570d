/*
 * Groups hsnSacCode, item name, company, invoice month and year, and unit of measure into one key
 * value; Lombok generates equality and hash code over all six fields, so keys that differ in any
 * one of them, for example unit of measure alone, count as distinct.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.models.UnitOfMeasure;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class HSNDetailsPk implements Serializable {

    private String hsnSacCode;

    private String itemName;

    private Long companyId;

    private Integer invoiceMonth;

    private Integer invoiceYear;

    private UnitOfMeasure unitOfMeasure;

    @ConstructorProperties({"hsnSacCode", "itemName", "companyId",
            "invoiceMonth", "invoiceYear", "unitOfMeasure"})
    public HSNDetailsPk(String hsnSacCode, String itemName, Long companyId,
                        Integer invoiceMonth, Integer invoiceYear, UnitOfMeasure unitOfMeasure) {
        this.hsnSacCode = hsnSacCode;
        this.itemName = itemName;
        this.companyId = companyId;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.unitOfMeasure = unitOfMeasure;
    }

    /**
     * JPA needs a no-argument constructor for key classes.
     */
    public HSNDetailsPk() {

    }
}
