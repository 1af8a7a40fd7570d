/*
 * Serializable value type of four strings. Its Lombok-generated equals and hashCode compare all
 * four fields, so two instances match only when each field is equal, with null equal to null.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"supplierGstin", "supplierSupplierGstin", "invoiceNumber", "supplierInvoiceNumber"})))
@NoArgsConstructor
public class ComparableInvoiceSummaryPk implements Serializable {

    private String supplierGstin;
    private String supplierSupplierGstin;
    private String invoiceNumber;
    private String supplierInvoiceNumber;
}
