/*
 * JPA entity for table gst_2a_credit_notes, holding one row per line item of a credit or debit
 * note reported by a filed supplier in a GSTR2a document. The static from method walks the GSTR2a
 * supplier, note and item levels and flattens them into new unsaved entities that carry the
 * caller's filing month, year and company. fromTotal and the two seven-argument constructors build
 * summary rows instead: creditNoteNumber carries a "N rows" label and only the amount fields are
 * set. The supplier name is read through an optional eager join to CustomerSupplierMaster, and the
 * annotated fields and getSupplierName are emitted under the Views.GSTR2aReturns JSON view.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerSupplierMaster;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationAction;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2a;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aLineItemDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aReturnSupplier;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DocumentTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "gst_2a_credit_notes")
public class GSTR2aReturns {

  /**
   * The join below uses NotFound IGNORE, so customerSupplierMaster can be null when no master row
   * matches. The name is therefore read through CommonUtils.nullSafe rather than by a direct call.
   */
  @JsonView(Views.GSTR2aReturns.class)
  public String getSupplierName() {
    return CommonUtils.nullSafe(customerSupplierMaster, CustomerSupplierMaster::getName);
  }

  /**
   * Builds a lazy stream of entities. Suppliers that are not filed are dropped first. Each note's
   * items map to entities, giving a stream of streams per supplier, and the two flatMap calls
   * flatten both levels. For example, two filed suppliers with three notes of two items each yield
   * twelve entities. Nothing is built until the caller consumes the stream.
   */
  public static Stream<GSTR2aReturns> from(GSTR2a gstr2a, Integer filingMonth, Integer filingYear, Long companyId) {
    return gstr2a.getReturnSuppliers().stream()
      .filter(GSTR2aReturnSupplier::filed)
      .map(supplier ->
        supplier.getReturns().stream()
          .map(returnNote -> returnNote.getItems().stream()
            .map(item -> {
              // Amounts and the rate come from the item's details, while number, dates, type,
              // reason and checksum come from the enclosing note, so items of one note share those
              // values.
              GSTR2aLineItemDetails itemDetails = item.getItemDetails();
              // The id is null, so these are new rows. DocumentType.valueOf throws
              // IllegalArgumentException if the note's type string matches no constant name. A
              // note without a reason is stored as SALES_RETURN. The last argument before the
              // invoice fields records the GSTR2a document's own GSTIN, separate from the
              // supplier's.
              return new GSTR2aReturns(null, returnNote.getCreditNoteNumber(),
                returnNote.getCreditNoteDate(), returnNote.getReturnAmount(), itemDetails.getTaxRate(),
                itemDetails.getTaxableValue(), itemDetails.getCess(), itemDetails.getCgst(),
                itemDetails.getSgst(), itemDetails.getIgst(), supplier.getGstin(), DocumentType.valueOf(returnNote.getDocumentType()), returnNote.getReason() != null  ? returnNote.getReason().name()  : CreditDebitReason.SALES_RETURN.name(),
                returnNote.getPreGST(), filingMonth, filingYear, companyId, null,
                null, null, null, null, item.getItemNumber(),
                returnNote.getReconciliationChecksum(), gstr2a.getGstin(), returnNote.getInvoiceNumber(), returnNote.getInvoiceDate());
            }))
          .flatMap(s -> s))
      .flatMap(s -> s);
  }

  /**
   * Converts an Integer count to the Long overload. The count is unboxed on the way, so this
   * overload needs a non-null count.
   */
  public GSTR2aReturns(Integer recordCount, BigDecimal returnAmount, BigDecimal returnTaxableValue,
                        BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
    this(new Long(recordCount), returnAmount, returnTaxableValue, cessAmount, cgstAmount, sgstAmount, igstAmount);
  }

  public GSTR2aReturns(Long recordCount, BigDecimal returnAmount, BigDecimal returnTaxableValue,
                        BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
    // The count is turned into a label, so 42 becomes "42 rows". Every field other than the label
    // and the six amounts stays null.
    this.creditNoteNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
    this.returnAmount = returnAmount;
    this.returnTaxableValue = returnTaxableValue;
    this.cessAmount = cessAmount;
    this.cgstAmount = cgstAmount;
    this.sgstAmount = sgstAmount;
    this.igstAmount = igstAmount;
  }

  /**
   * Each row must hold at least seven columns, in this order: count, return amount, taxable value,
   * cess, CGST, SGST, IGST. For example, {5, 1000, 900, 0, 45, 45, 0} gives "5 rows" with those
   * amounts. The values go through the full constructor by position, so the order there decides
   * which field each total lands in.
   */
  public static List<GSTR2aReturns> fromTotal(List<Object[]> allTotals) {
    return allTotals.stream()
      .map(totals -> {
        // DbUtils converts the raw query values, whose Java types depend on the driver, into Long
        // and BigDecimal before formatting.
        String returnCount = CommonUtils.nullSafe(DbUtils.safeLong(totals[0]), count -> String.format("%d rows", count));
        // The second null fills the gstTaxPercentage slot, which has no meaningful total.
        return new GSTR2aReturns(null, returnCount, null, DbUtils.safeBigDecimal(totals[1]),
          null, DbUtils.safeBigDecimal(totals[2]), DbUtils.safeBigDecimal(totals[3]),
          DbUtils.safeBigDecimal(totals[4]), DbUtils.safeBigDecimal(totals[5]), DbUtils.safeBigDecimal(totals[6]),
          null, null, null, null, null, null,
          null, null, null, null, null, null,
          null, null, null, null, null);
      }).collect(Collectors.toList());
  }

  /**
   * The column is declared as serial; from always passes a null id.
   */
  @Id
  @Column(name = "id", columnDefinition = "serial")
  @JsonView(Views.GSTR2aReturns.class)
  @JsonProperty("id")
  private Long id;

  /**
   * For summary rows this holds the "N rows" label, not a note number.
   */
  @Column(name = "credit_note_number")
  @JsonView(Views.GSTR2aReturns.class)
  private String creditNoteNumber;

  @Column(name = "credit_note_date")
  @JsonSerialize(using = DateWithoutTimeSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private Date creditNoteDate;

  @Column(name = "return_amount")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal returnAmount;

  /**
   * Filled from the item's tax rate in from.
   */
  @Column(name = "gst_tax_percentage")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal gstTaxPercentage;

  @Column(name = "return_taxable_value")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal returnTaxableValue;

  @Column(name = "cess_amount_paid")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal cessAmount;

  @Column(name = "cgst_amount_paid")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal cgstAmount;

  @Column(name = "sgst_amount_paid")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal sgstAmount;

  @Column(name = "igst_amount_paid")
  @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private BigDecimal igstAmount;

  /**
   * Validated as non-null and by CheckGSTIN. It is also half of the key for the
   * customerSupplierMaster join.
   */
  @Column(name = "supplier_gstin")
  @NotNull
  @CheckGSTIN
  @JsonView(Views.GSTR2aReturns.class)
  private String supplierGstin;

  @Column(name = "document_type")
  @Enumerated(EnumType.STRING)
  @JsonSerialize(using = DocumentTypeSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private DocumentType documentType;

  /**
   * Holds a CreditDebitReason constant name as text and is left out of JSON.
   */
  @Column(name = "reason_code")
  @JsonIgnore
  private String reason;

  /**
   * Parsed also binds this field to a PRE_GST column when rows are read as delimited text.
   */
  @Column(name = "pre_gst")
  @JsonSerialize(using = BooleanSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  @Parsed(field = "PRE_GST")
  private Boolean preGST;

  /**
   * Filing period and company are supplied by the caller of from, not read from the GSTR2a data.
   */
  @Column(name = "filing_month")
  @JsonView(Views.GSTR2aReturns.class)
  private Integer filingMonth;

  @Column(name = "filing_year")
  @JsonView(Views.GSTR2aReturns.class)
  private Integer filingYear;

  @Column(name = "company_id")
  @JsonView(Views.GSTR2aReturns.class)
  private Long companyId;

  /**
   * from and fromTotal leave this and the three reconciliation fields below null; only the full
   * constructor sets them.
   */
  @Column(name = "return_internal_id")
  @JsonView(Views.GSTR2aReturns.class)
  private Long returnInternalId;

  @Column(name  = "reconciliation_action")
  @JsonView(Views.GSTR2aReturns.class)
  @Enumerated(EnumType.STRING)
  private ReconciliationAction action;

  @Column(name = "reconciled_by")
  @JsonView(Views.GSTR2aReturns.class)
  private String reconciledBy;

  @Column(name = "reconciled_on")
  @JsonView(Views.GSTR2aReturns.class)
  private Timestamp reconciledOn;

  /**
   * The join reuses the company_id and supplier_gstin columns already mapped by companyId and
   * supplierGstin. It is marked not insertable and not updatable because JPA allows only one
   * writable mapping per column.
   */
  @OneToOne(optional = true, fetch = FetchType.EAGER)
  @JoinColumns({
    @JoinColumn(name = "company_id", referencedColumnName = "company_id", insertable = false, updatable = false),
    @JoinColumn(name = "supplier_gstin", referencedColumnName = "gstin", insertable = false, updatable = false)
  })
  @NotFound(action = NotFoundAction.IGNORE)
  public CustomerSupplierMaster customerSupplierMaster;

  /**
   * Copied from the item, so it tells apart rows that share one note's number.
   */
  @Column(name = "item_number")
  @JsonView(Views.GSTR2aReturns.class)
  private Long itemNumber;

  /**
   * Copied from the note unchanged, so every item row of a note carries the same checksum.
   */
  @Column(name = "reconciliation_checksum")
  @JsonView(Views.GSTR2aReturns.class)
  private String reconciliationChecksum;

  /**
   * GSTIN of the GSTR2a document's taxpayer, not the supplier.
   */
  @Column(name = "gstin")
  @JsonView(Views.GSTR2aReturns.class)
  private String gstin;

  @Column(name = "invoice_number")
  @JsonView(Views.GSTR2aReturns.class)
  private String invoiceNumber;

  @Column(name = "invoice_date")
  @JsonSerialize(using = DateWithoutTimeSerializer.class)
  @JsonView(Views.GSTR2aReturns.class)
  private Date invoiceDate;

  /**
   * The names in ConstructorProperties must stay in the same order as the parameters. from and
   * fromTotal also call this constructor by position, so inserting or moving a parameter shifts
   * every value after it.
   */
  @ConstructorProperties({ "id", "creditNoteNumber", "creditNoteDate", "returnAmount", "gstTaxPercentage",
    "returnTaxableValue", "cessAmount", "cgstAmount", "sgstAmount", "igstAmount", "supplierGstin", "documentType", "reason", "preGST",
    "filingMonth", "filingYear", "companyId", "returnInternalId", "action", "reconciledBy", "reconciledOn", "customerSupplierMaster",
    "itemNumber", "reconciliationChecksum", "gstin", "invoiceNumber", "invoiceDate"})
  public GSTR2aReturns(Long id, String creditNoteNumber, Date creditNoteDate, BigDecimal returnAmount,
                        BigDecimal gstTaxPercentage, BigDecimal returnTaxableValue, BigDecimal cessAmount,
                        BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount, String supplierGstin, DocumentType documentType, String reason,
                        Boolean preGST, Integer filingMonth, Integer filingYear, Long companyId, Long returnInternalId, ReconciliationAction action, String reconciledBy,
                        Timestamp reconciledOn, CustomerSupplierMaster customerSupplierMaster, Long itemNumber, String reconciliationChecksum,
                        String gstin, String invoiceNumber, Date invoiceDate) {
    this.id = id;
    this.creditNoteNumber = creditNoteNumber;
    this.creditNoteDate = creditNoteDate;
    this.returnAmount = returnAmount;
    this.gstTaxPercentage = gstTaxPercentage;
    this.returnTaxableValue = returnTaxableValue;
    this.cessAmount = cessAmount;
    this.cgstAmount = cgstAmount;
    this.sgstAmount = sgstAmount;
    this.igstAmount = igstAmount;
    this.supplierGstin = supplierGstin;
    this.documentType = documentType;
    this.reason = reason;
    this.preGST = preGST;
    this.filingMonth = filingMonth;
    this.filingYear = filingYear;
    this.companyId = companyId;
    this.returnInternalId = returnInternalId;
    this.action = action;
    this.reconciledBy = reconciledBy;
    this.reconciledOn = reconciledOn;
    this.customerSupplierMaster = customerSupplierMaster;
    this.itemNumber = itemNumber;
    this.reconciliationChecksum = reconciliationChecksum;
    this.gstin = gstin;
    this.invoiceNumber = invoiceNumber;
    this.invoiceDate = invoiceDate;
  }

  /**
   * No-argument constructor required for JPA to create instances when loading rows.
   */
  public GSTR2aReturns() {
  }

  public Long getId() {
    return id;
  }

  public String getCreditNoteNumber() {
    return creditNoteNumber;
  }

  public Date getCreditNoteDate() {
    return creditNoteDate;
  }

  public BigDecimal getReturnAmount() {
    return returnAmount;
  }

  public BigDecimal getGstTaxPercentage() {
    return gstTaxPercentage;
  }

  public BigDecimal getReturnTaxableValue() {
    return returnTaxableValue;
  }

  public BigDecimal getCessAmount() {
    return cessAmount;
  }

  public BigDecimal getCgstAmount() {
    return cgstAmount;
  }

  public BigDecimal getSgstAmount() {
    return sgstAmount;
  }

  public BigDecimal getIgstAmount() {
    return igstAmount;
  }

  public String getSupplierGstin() {
    return supplierGstin;
  }

  public DocumentType getDocumentType() {
    return documentType;
  }

  /**
   * Returns the reason as a stored enum name, not as a CreditDebitReason value.
   */
  public String getReason() {
    return reason;
  }

  public Boolean getPreGST() {
    return preGST;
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

  public Long getReturnInternalId() {
    return returnInternalId;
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

  /**
   * May be null when no supplier master row matches the company and supplier GSTIN.
   */
  public CustomerSupplierMaster getCustomerSupplierMaster() {
    return customerSupplierMaster;
  }

  public Long getItemNumber() {
    return itemNumber;
  }

  public String getReconciliationChecksum() {
    return reconciliationChecksum;
  }

  /**
   * Returns the document taxpayer's GSTIN; use getSupplierGstin for the counterparty.
   */
  public String getGstin() {
    return gstin;
  }

  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  public Date getInvoiceDate() {
    return invoiceDate;
  }
}
