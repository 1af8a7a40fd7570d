/*
 * Composite key value with five parts: invoice month and year, company, credit note number and tax
 * percentage. Lombok derives equals and hashCode from all five fields, and @ConstructorProperties
 * maps each constructor argument to its property by name.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class CreditDebitNotesPk implements Serializable {

    private Integer invoiceMonth;

    private Integer invoiceYear;

    private Long companyId;

    private String creditNoteNumber;

    /**
     * Lombok's equality uses BigDecimal.equals, which compares scale as well as value, so keys
     * holding 18.0 and 18.00 are not equal.
     */
    private BigDecimal gstTaxPercentage;

    @ConstructorProperties({"invoiceMonth", "invoiceYear", "companyId", "creditNoteNumber", "gstTaxPercentage"})
    public CreditDebitNotesPk(Integer invoiceMonth, Integer invoiceYear, Long companyId, String creditNoteNumber,
                              BigDecimal gstTaxPercentage) {
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
        this.creditNoteNumber = creditNoteNumber;
        this.gstTaxPercentage = gstTaxPercentage;
    }

    /**
     * The no-argument constructor leaves every field null, for frameworks that create the key
     * first and fill it afterwards.
     */
    public CreditDebitNotesPk() {
    }
}
