/*
 * Composite identifier used by @IdClass on OutwardCreditDebitNotes. It holds the six key fields
 * under the same names and types as the entity's @Id fields. equals() and hashCode() compare all
 * six fields and treat nulls as values, so two keys match only when every field matches.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.math.BigDecimal;

public class OutwardCreditDebitNotesPk implements Serializable {
    private Integer invoiceMonth;
    private Integer invoiceYear;
    private Long companyId;
    private String creditNoteNumber;
    private BigDecimal gstTaxPercentage;
    private DocumentType documentType;

    @ConstructorProperties({"invoiceMonth", "invoiceYear", "companyId", "creditNoteNumber", "gstTaxPercentage", "documentType"})
    public OutwardCreditDebitNotesPk(Integer invoiceMonth, Integer invoiceYear, Long companyId, String creditNoteNumber, BigDecimal gstTaxPercentage, DocumentType documentType) {
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
        this.creditNoteNumber = creditNoteNumber;
        this.gstTaxPercentage = gstTaxPercentage;
        this.documentType = documentType;
    }

    public OutwardCreditDebitNotesPk() {
    }

    public Integer getInvoiceMonth() {
        return this.invoiceMonth;
    }

    public Integer getInvoiceYear() {
        return this.invoiceYear;
    }

    public Long getCompanyId() {
        return this.companyId;
    }

    public String getCreditNoteNumber() {
        return this.creditNoteNumber;
    }

    public BigDecimal getGstTaxPercentage() {
        return this.gstTaxPercentage;
    }

    public DocumentType getDocumentType() {
        return this.documentType;
    }

    /**
     * Compares the six fields in declaration order and returns false at the first mismatch; two
     * nulls count as equal. BigDecimal.equals includes scale, so a rate of 18 and a rate of 18.00
     * give different keys.
     */
    @Override public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OutwardCreditDebitNotesPk)) return false;
        final OutwardCreditDebitNotesPk other = (OutwardCreditDebitNotesPk) o;
        // Asks the other object to confirm the comparison, so a subclass that overrides canEqual
        // keeps equality symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$invoiceMonth = this.getInvoiceMonth();
        final Object other$invoiceMonth = other.getInvoiceMonth();
        if (this$invoiceMonth == null ? other$invoiceMonth != null : !this$invoiceMonth.equals(other$invoiceMonth)) return false;
        final Object this$invoiceYear = this.getInvoiceYear();
        final Object other$invoiceYear = other.getInvoiceYear();
        if (this$invoiceYear == null ? other$invoiceYear != null : !this$invoiceYear.equals(other$invoiceYear)) return false;
        final Object this$companyId = this.getCompanyId();
        final Object other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        final Object this$creditNoteNumber = this.getCreditNoteNumber();
        final Object other$creditNoteNumber = other.getCreditNoteNumber();
        if (this$creditNoteNumber == null ? other$creditNoteNumber != null : !this$creditNoteNumber.equals(other$creditNoteNumber)) return false;
        final Object this$gstTaxPercentage = this.getGstTaxPercentage();
        final Object other$gstTaxPercentage = other.getGstTaxPercentage();
        if (this$gstTaxPercentage == null ? other$gstTaxPercentage != null : !this$gstTaxPercentage.equals(other$gstTaxPercentage)) return false;
        final Object this$documentType = this.getDocumentType();
        final Object other$documentType = other.getDocumentType();
        if (this$documentType == null ? other$documentType != null : !this$documentType.equals(other$documentType)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OutwardCreditDebitNotesPk;
    }

    /**
     * Starts at 1 and, for each field in the same order as equals(), multiplies by 59 and adds the
     * field's hash, using 43 for null. Keys that are equal therefore hash the same, and
     * BigDecimal's scale-sensitive hash matches equals().
     */
    @Override public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $invoiceMonth = this.getInvoiceMonth();
        result = result * PRIME + ($invoiceMonth == null ? 43 : $invoiceMonth.hashCode());
        final Object $invoiceYear = this.getInvoiceYear();
        result = result * PRIME + ($invoiceYear == null ? 43 : $invoiceYear.hashCode());
        final Object $companyId = this.getCompanyId();
        result = result * PRIME + ($companyId == null ? 43 : $companyId.hashCode());
        final Object $creditNoteNumber = this.getCreditNoteNumber();
        result = result * PRIME + ($creditNoteNumber == null ? 43 : $creditNoteNumber.hashCode());
        final Object $gstTaxPercentage = this.getGstTaxPercentage();
        result = result * PRIME + ($gstTaxPercentage == null ? 43 : $gstTaxPercentage.hashCode());
        final Object $documentType = this.getDocumentType();
        result = result * PRIME + ($documentType == null ? 43 : $documentType.hashCode());
        return result;
    }
}
