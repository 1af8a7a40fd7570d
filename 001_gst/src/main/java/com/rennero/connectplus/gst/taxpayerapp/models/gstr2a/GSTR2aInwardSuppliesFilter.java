/*
 * Carries the search criteria for inward supplies: filing month and year, company id, and an
 * invoice number and supplier GSTIN. It can be built whole through the annotated constructor or
 * filled field by field through the no-arg constructor and setters. It holds only values and has
 * no behaviour.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.gstr2a;

import java.beans.ConstructorProperties;

public class GSTR2aInwardSuppliesFilter {
    private Integer filingMonth;
    private Integer filingYear;
    private Long companyId;

    private String invoiceNumber;
    private String supplierGstin;

    /**
     * Lets Jackson bind named JSON properties to these parameters in this order.
     */
    @ConstructorProperties({"filingMonth", "filingYear", "companyId", "invoiceNumber", "supplierGstin"})
    public GSTR2aInwardSuppliesFilter(Integer filingMonth, Integer filingYear, Long companyId, String invoiceNumber, String supplierGstin) {
        this.filingMonth = filingMonth;
        this.filingYear = filingYear;
        this.companyId = companyId;
        this.invoiceNumber = invoiceNumber;
        this.supplierGstin = supplierGstin;
    }

    /**
     * Leaves every criterion null until a setter or binding fills it.
     */
    public GSTR2aInwardSuppliesFilter() {
    }

    public Integer getFilingMonth() {
        return filingMonth;
    }

    public Integer getFilingYear() {
        return filingYear;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getSupplierGstin() {
        return supplierGstin;
    }

    public void setFilingMonth(Integer filingMonth) {
        this.filingMonth = filingMonth;
    }

    public void setFilingYear(Integer filingYear) {
        this.filingYear = filingYear;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setSupplierGstin(String supplierGstin) {
        this.supplierGstin = supplierGstin;
    }
}
