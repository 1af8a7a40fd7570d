/*
 * Serializable value holding an invoice number, tax percentage, month, year and company id; Lombok
 * generates equals and hashCode over all five, as a composite key needs.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class B2BExportB2CLOutwardSuppliesPk implements Serializable {
    private String invoiceNumber;
    private BigDecimal gstTaxPercentage;
    private Integer invoiceMonth;
    private Integer invoiceYear;
    private Long companyId;
}
