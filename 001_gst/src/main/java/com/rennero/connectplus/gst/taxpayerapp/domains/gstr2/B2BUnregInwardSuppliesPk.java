/*
 * Holds six values that together identify one unregistered-supplier inward supply row. Equality
 * covers every field, and Serializable plus a no-argument constructor let persistence and
 * serialization libraries build it.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * The ConstructorProperties names must stay in field-declaration order, because the generated
 * constructor takes the fields in that order.
 */
@Getter
@EqualsAndHashCode
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"invoiceNumber",
        "gstTaxPercentage", "invoiceMonth", "invoiceYear", "companyId", "supplierGstin"})))
@NoArgsConstructor
public class B2BUnregInwardSuppliesPk implements Serializable {

    private String invoiceNumber;

    private BigDecimal gstTaxPercentage;

    private Integer invoiceMonth;

    private Integer invoiceYear;

    private Long companyId;

    private String supplierGstin;

}
