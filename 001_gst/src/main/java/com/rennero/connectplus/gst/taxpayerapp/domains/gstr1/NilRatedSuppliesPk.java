/*
 * Holds a four-part key of supply type, invoice month, invoice year and company id; Lombok
 * equality and hashing compare all four fields, and the class is serializable.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class NilRatedSuppliesPk implements Serializable {
    private SupplyType supplyType;
    private Integer   invoiceMonth;
    private Integer invoiceYear;
    private Long companyId;
}
