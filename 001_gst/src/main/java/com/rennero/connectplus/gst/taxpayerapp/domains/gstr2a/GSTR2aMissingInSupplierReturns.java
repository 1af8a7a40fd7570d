/*
 * Maps one row of the table gst_2a_missed_cr_notes. Each row is a credit note, identified by its
 * number and supplier GSTIN, and tied to a company, a return month and year, and a filing period,
 * with the reconciliation action, status and reconciler details. The fields match
 * GSTR2aMissingInSupplierPurchases one for one, with the credit-note number, return month and
 * year, and returnInternalId in place of the invoice fields. One constructor fills a new, unsaved
 * row from a GSTR2aReconcileReturnTaxDetails. The all-args constructor and the setters serve every
 * other path.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.beans.ConstructorProperties;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "gst_2a_missed_cr_notes")
public class GSTR2aMissingInSupplierReturns {

    /**
     * Primary key with the database type serial. Building from return details leaves it null until
     * it is set or loaded.
     */
    @Id
    @Column(name = "id", columnDefinition = "serial")
    private Long id;

    @Column(name = "credit_note_number")
    private String creditNoteNumber;

    @Column(name = "supplier_gstin")
    private String supplierGstin;

    /**
     * Month of the credit-note date, paired with returnYear. The day of the date is not kept, and
     * this is separate from the filing period below.
     */
    @Column(name = "return_month")
    private Integer returnMonth;

    @Column(name = "return_year")
    private Integer returnYear;

    @Column(name = "company_id")
    private Long companyId;

    @Column(name = "reconciliation_action")
    private ReconciliationAction action;

    @Column(name = "reconciled_by")
    private String reconciledBy;

    @Column(name = "reconciled_on")
    private Timestamp reconciledOn;

    /**
     * Copied from getMatchingReturnInternalId, so it points at the matched return rather than at
     * the details object.
     */
    @Column(name = "return_internal_id")
    private Long returnInternalId;

    /**
     * Copied unchanged from the details; it is never derived from the credit-note date.
     */
    @Column(name = "filing_month")
    private Integer filingMonth;

    @Column(name = "filing_year")
    private Integer filingYear;

    @Column(name = "reconciliation_status")
    private ReconciliationStatus reconciliationStatus;


    /**
     * Passing null throws NullPointerException on the first getter call. The credit-note date is
     * read once for the month and once for the year. The status comes from
     * computedReconciliationStatus, evaluated once here. id, reconciledBy and reconciledOn are
     * left null for later filling.
     */
    public GSTR2aMissingInSupplierReturns(GSTR2aReconcileReturnTaxDetails gstr2aReconcileReturnTaxDetails) {
        this.creditNoteNumber = gstr2aReconcileReturnTaxDetails.getCreditNoteNumber();
        this.supplierGstin = gstr2aReconcileReturnTaxDetails.getSupplierGstin();
        this.returnMonth = DateUtils.getMonth(gstr2aReconcileReturnTaxDetails.getCreditNoteDate());
        this.returnYear = DateUtils.getYear(gstr2aReconcileReturnTaxDetails.getCreditNoteDate());
        this.filingMonth = gstr2aReconcileReturnTaxDetails.getFilingMonth();
        this.filingYear = gstr2aReconcileReturnTaxDetails.getFilingYear();
        this.companyId = gstr2aReconcileReturnTaxDetails.getCompanyId();
        this.action = gstr2aReconcileReturnTaxDetails.getAction();
        this.returnInternalId = gstr2aReconcileReturnTaxDetails.getMatchingReturnInternalId();
        this.reconciliationStatus = gstr2aReconcileReturnTaxDetails.computedReconciliationStatus();
    }

    /**
     * These names bind constructor parameters by property name for tools that read
     * java.beans.ConstructorProperties. Their order must match the parameter list exactly.
     */
    @ConstructorProperties({"id", "creditNoteNumber", "supplierGstin", "returnMonth", "returnYear", "companyId", "action", "reconciledBy", "reconciledOn", "returnInternalId", "filingMonth", "filingYear", "reconciliationStatus"})
    public GSTR2aMissingInSupplierReturns(Long id, String creditNoteNumber, String supplierGstin, Integer returnMonth, Integer returnYear, Long companyId, ReconciliationAction action, String reconciledBy, Timestamp reconciledOn, Long returnInternalId, Integer filingMonth, Integer filingYear, ReconciliationStatus reconciliationStatus) {
        this.id = id;
        this.creditNoteNumber = creditNoteNumber;
        this.supplierGstin = supplierGstin;
        this.returnMonth = returnMonth;
        this.returnYear = returnYear;
        this.companyId = companyId;
        this.action = action;
        this.reconciledBy = reconciledBy;
        this.reconciledOn = reconciledOn;
        this.returnInternalId = returnInternalId;
        this.filingMonth = filingMonth;
        this.filingYear = filingYear;
        this.reconciliationStatus = reconciliationStatus;
    }

    /**
     * Required by JPA to instantiate rows on load; every field starts null.
     */
    public GSTR2aMissingInSupplierReturns() {
    }

    public Long getId() {
        return id;
    }

    public String getCreditNoteNumber() {
        return creditNoteNumber;
    }

    public String getSupplierGstin() {
        return supplierGstin;
    }

    public Integer getReturnMonth() {
        return returnMonth;
    }

    public Integer getReturnYear() {
        return returnYear;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public ReconciliationAction getAction() {
        return action;
    }

    public String getReconciledBy() {
        return reconciledBy;
    }

    public Timestamp getReconciledOn() {
        return reconciledOn;
    }

    public Long getReturnInternalId() {
        return returnInternalId;
    }

    public Integer getFilingMonth() {
        return filingMonth;
    }

    public Integer getFilingYear() {
        return filingYear;
    }

    public ReconciliationStatus getReconciliationStatus() {
        return reconciliationStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCreditNoteNumber(String creditNoteNumber) {
        this.creditNoteNumber = creditNoteNumber;
    }

    public void setSupplierGstin(String supplierGstin) {
        this.supplierGstin = supplierGstin;
    }

    public void setReturnMonth(Integer returnMonth) {
        this.returnMonth = returnMonth;
    }

    public void setReturnYear(Integer returnYear) {
        this.returnYear = returnYear;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setAction(ReconciliationAction action) {
        this.action = action;
    }

    /**
     * Not filled by the details constructor, so it stays null unless set here, passed to the
     * all-args constructor, or loaded from a stored row.
     */
    public void setReconciledBy(String reconciledBy) {
        this.reconciledBy = reconciledBy;
    }

    public void setReconciledOn(Timestamp reconciledOn) {
        this.reconciledOn = reconciledOn;
    }

    public void setReturnInternalId(Long returnInternalId) {
        this.returnInternalId = returnInternalId;
    }

    public void setFilingMonth(Integer filingMonth) {
        this.filingMonth = filingMonth;
    }

    public void setFilingYear(Integer filingYear) {
        this.filingYear = filingYear;
    }

    public void setReconciliationStatus(ReconciliationStatus reconciliationStatus) {
        this.reconciliationStatus = reconciliationStatus;
    }
}
