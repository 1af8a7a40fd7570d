/*
 * Holds the six-part composite key of GSTR4B2BInwardSupplies, with fields matching the entity's
 * @Id fields by name and type. The Lombok-generated equals and hashCode compare all six.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class GSTR4B2BInwardSuppliesPK implements Serializable {
    private String invoiceNumber;
    private BigDecimal gstTaxPercentage;
    private Integer invoiceMonth;
    private Integer invoiceYear;
    private Long companyId;
    private String supplierGstin;
}
