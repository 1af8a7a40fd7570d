/*
 * Maps one row of the table gst_2a_missing_dist_pur. Each row is an invoice, identified by its
 * number and supplier GSTIN, and tied to a company, an invoice month and year, and a filing
 * period, with the reconciliation action and status and who reconciled it and when. One
 * constructor builds a new, unsaved row from a GSTR2aReconcileInvoiceTaxDetails: it splits the
 * invoice date into month and year and copies the remaining values. The all-args constructor and
 * the setters cover every other way of filling it. The class does nothing beyond holding and
 * copying these values.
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
@Table(name = "gst_2a_missing_dist_pur")
public class GSTR2aMissingInSupplierPurchases {

    /**
     * Primary key, declared with the database type serial. The tax-details constructor leaves it
     * null, so a value arrives only through the all-args constructor, setId or a loaded row.
     */
    @Id
    @Column(name = "id", columnDefinition = "serial")
    private Long id;

    @Column(name = "invoice_number")
    private String invoiceNumber;

    @Column(name = "supplier_gstin")
    private String supplierGstin;

    /**
     * Together with invoiceYear, this keeps only the month and year of the invoice date; the day
     * is dropped when the row is built from tax details.
     */
    @Column(name = "invoice_month")
    private Integer invoiceMonth;

    @Column(name = "invoice_year")
    private Integer invoiceYear;

    @Column(name = "company_id")
    private Long companyId;

    @Column(name = "reconciliation_action")
    private ReconciliationAction action;

    @Column(name = "reconciled_by")
    private String reconciledBy;

    @Column(name = "reconciled_on")
    private Timestamp reconciledOn;

    /**
     * Filled from getMatchingInvoiceInternalId, so it refers to the invoice the details were
     * matched to rather than to the details themselves.
     */
    @Column(name = "invoice_internal_id")
    private Long invoiceInternalId;

    /**
     * The filing period is copied as given and is not derived from the invoice date, so it can
     * differ from invoiceMonth and invoiceYear on the same row.
     */
    @Column(name = "filing_month")
    private Integer filingMonth;

    @Column(name = "filing_year")
    private Integer filingYear;

    @Column(name = "reconciliation_status")
    private ReconciliationStatus reconciliationStatus;

    /**
     * A null argument throws NullPointerException at the first getter call. getInvoiceDate is read
     * twice, once for DateUtils.getMonth and once for getYear, so both values come from the same
     * date. id, reconciledBy and reconciledOn stay null. The status is taken from
     * computedReconciliationStatus at construction time and does not follow later changes to the
     * details.
     */
    public GSTR2aMissingInSupplierPurchases(GSTR2aReconcileInvoiceTaxDetails gstr2aReconcileInvoiceTaxDetails) {
        this.invoiceNumber = gstr2aReconcileInvoiceTaxDetails.getInvoiceNumber();
        this.supplierGstin = gstr2aReconcileInvoiceTaxDetails.getSupplierGstin();
        this.invoiceMonth = DateUtils.getMonth(gstr2aReconcileInvoiceTaxDetails.getInvoiceDate());
        this.invoiceYear = DateUtils.getYear(gstr2aReconcileInvoiceTaxDetails.getInvoiceDate());
        this.filingMonth = gstr2aReconcileInvoiceTaxDetails.getFilingMonth();
        this.filingYear = gstr2aReconcileInvoiceTaxDetails.getFilingYear();
        this.companyId = gstr2aReconcileInvoiceTaxDetails.getCompanyId();
        this.action = gstr2aReconcileInvoiceTaxDetails.getAction();
        this.invoiceInternalId = gstr2aReconcileInvoiceTaxDetails.getMatchingInvoiceInternalId();
        this.reconciliationStatus = gstr2aReconcileInvoiceTaxDetails.computedReconciliationStatus();
    }

    /**
     * Tools that honour java.beans.ConstructorProperties bind parameters by these names. The list
     * must stay in the same order as the parameters, or values land in the wrong fields.
     */
    @ConstructorProperties({"id", "invoiceNumber", "supplierGstin", "invoiceMonth", "invoiceYear", "companyId", "action", "reconciledBy", "reconciledOn", "invoiceInternalId", "filingMonth", "filingYear", "reconciliationStatus"})
    public GSTR2aMissingInSupplierPurchases(Long id, String invoiceNumber, String supplierGstin, Integer invoiceMonth, Integer invoiceYear, Long companyId, ReconciliationAction action, String reconciledBy, Timestamp reconciledOn, Long invoiceInternalId, Integer filingMonth, Integer filingYear, ReconciliationStatus reconciliationStatus) {
        this.id = id;
        this.invoiceNumber = invoiceNumber;
        this.supplierGstin = supplierGstin;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
        this.action = action;
        this.reconciledBy = reconciledBy;
        this.reconciledOn = reconciledOn;
        this.invoiceInternalId = invoiceInternalId;
        this.filingMonth = filingMonth;
        this.filingYear = filingYear;
        this.reconciliationStatus = reconciliationStatus;
    }

    /**
     * JPA needs a no-argument constructor to create instances when it loads rows; this one leaves
     * every field null.
     */
    public GSTR2aMissingInSupplierPurchases() {
    }

    public Long getId() {
        return id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getSupplierGstin() {
        return supplierGstin;
    }

    public Integer getInvoiceMonth() {
        return invoiceMonth;
    }

    public Integer getInvoiceYear() {
        return invoiceYear;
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

    public Long getInvoiceInternalId() {
        return invoiceInternalId;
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

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setSupplierGstin(String supplierGstin) {
        this.supplierGstin = supplierGstin;
    }

    public void setInvoiceMonth(Integer invoiceMonth) {
        this.invoiceMonth = invoiceMonth;
    }

    public void setInvoiceYear(Integer invoiceYear) {
        this.invoiceYear = invoiceYear;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setAction(ReconciliationAction action) {
        this.action = action;
    }

    /**
     * The tax-details constructor never sets reconciledBy or reconciledOn, so recording who
     * reconciled the row and when depends on these setters or on the all-args constructor.
     */
    public void setReconciledBy(String reconciledBy) {
        this.reconciledBy = reconciledBy;
    }

    public void setReconciledOn(Timestamp reconciledOn) {
        this.reconciledOn = reconciledOn;
    }

    public void setInvoiceInternalId(Long invoiceInternalId) {
        this.invoiceInternalId = invoiceInternalId;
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
