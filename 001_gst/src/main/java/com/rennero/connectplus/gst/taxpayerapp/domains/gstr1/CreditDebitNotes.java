/*
 * JPA entity for one row of the view_gst_credit_notes view, keyed by a composite identity declared
 * in CreditDebitNotesPk. Rows are read from the database, filled from CSV columns through the
 * univocity @Parsed names, and written as JSON under either the B2B or the unregistered
 * credit/debit note view. errors() takes the validation errors from getErrors(), which comes
 * through Validatable. It keeps only those on fields shown in the view that matches
 * creditDebitNoteType. A second constructor builds a totals row that carries a record count in
 * place of the note number.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.utils.AnnotationUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.CreditDebitReasonSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DocumentTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "view_gst_credit_notes")
@IdClass(CreditDebitNotesPk.class)
public class CreditDebitNotes implements Validatable {

    /**
     * Built once when the class loads: for each JSON view class, the names of the fields in this
     * class that carry that view. errors() looks up the field list for the chosen view here, so
     * the names must match the names that getErrors() reports.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils.getFiledNamesForJsonView(CreditDebitNotes.class);

    /**
     * Part of the composite key along with gstTaxPercentage, invoiceMonth, invoiceYear and
     * companyId. A note split across several tax rates is therefore several rows that share this
     * number.
     */
    @Id
    @Column(name = "credit_note_number")
    @Parsed(field = "CREDIT_NOTE_NUMBER")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private String creditNoteNumber;

    @Column(name = "credit_note_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @Parsed(field = "CREDIT_NOTE_DATE")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Date creditNoteDate;

    @Column(name = "invoice_number")
    @Parsed(field = "INVOICE_NUMBER")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    @NotNull
    private String invoiceNumber;

    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @Parsed(field = "INVOICE_DATE")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Date invoiceDate;

    /**
     * Appears only in the B2B view, so errors() drops its NotNull and Pattern errors for every
     * other note type. The pattern wants exactly 15 characters: 2 digits, 5 capitals, 4 digits, a
     * capital, a capital or digit, a literal Z, then a capital or digit.
     */
    @Column(name = "customer_gstin")
    @Parsed(field = "CUSTOMER_GSTIN")
    @NotNull
    @Pattern(regexp = "\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}")
    @JsonView(Views.B2BCreditDebitNoteView.class)
    private String customerGstIn;

    @Column(name = "customer_name")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private String customerName;

    @Column(name = "document_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = DocumentTypeSerializer.class)
    @Parsed(field = "DOCUMENT_TYPE")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private DocumentType documentType;

    @Column(name = "reason_code")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = CreditDebitReasonSerializer.class)
    @Parsed(field = "REASON")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private CreditDebitReason reason;

    @Column(name = "return_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "RETURN_AMOUNT")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal returnAmount;

    /**
     * Also part of the key, so a change in rate for the same note and period gives a new row
     * rather than an update.
     */
    @Id
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "TAX_RATE")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal gstTaxPercentage;

    @Column(name = "return_taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "RETURN_TAXABLE_VALUE")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal returnTaxableValue;

    @Column(name = "cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "CESS_AMOUNT")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal cessAmount;

    @Column(name = "cgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal cgstAmount;

    @Column(name = "sgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal sgstAmount;

    @Column(name = "igst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private BigDecimal igstAmount;

    /**
     * Selects which JSON view errors() filters by. Null means errors() reports nothing.
     */
    @Column(name = "credit_note_type")
    @Enumerated(EnumType.STRING)
    @Parsed(field = "CREDIT_DEBIT_NOTE_TYPE")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private CreditDebitNoteType creditDebitNoteType;

    /**
     * Read and written through the custom Hibernate type named here rather than the default
     * integer mapping, and written to JSON through PlaceOfSupplySerializer.
     */
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @Parsed(field = "PLACE_OF_SUPPLY")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Integer placeOfSupply;

    @Column(name = "pre_gst")
    @JsonSerialize(using = BooleanSerializer.class)
    @Parsed(field = "PRE_GST")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Boolean preGST;

    @Id
    @Column(name = "invoice_month")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Integer invoiceYear;

    @Id
    @Column(name = "company_id")
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class})
    private Long companyId;

    /**
     * Serialized as the "errors" property under both note views and CustomerInvoicesView, so the
     * JSON for each note carries its own filtered error list.
     */
    @JsonView({Views.B2BCreditDebitNoteView.class, Views.UnRegCreditDebitNoteView.class,
                  Views.CustomerInvoicesView.class})
    @JsonProperty("errors")
    public List<ValidationError> errors() {
        // Without a type there is no view to filter by, so an empty list is returned instead of
        // every error.
        if (creditDebitNoteType == null) {
            return Collections.emptyList();
        }
        Class jsonView;
        // B2B notes use the B2B view, and the three unregistered kinds (EXP_WPAY, EXP_WOPAY, B2CL)
        // share the unregistered view. Any other constant reaches default and throws. Because
        // errors() is a JSON property, serializing such a row fails.
        switch (creditDebitNoteType) {
            case B2B:
                jsonView = Views.B2BCreditDebitNoteView.class;
                break;
            case EXP_WPAY:
                jsonView = Views.UnRegCreditDebitNoteView.class;
                break;
            case EXP_WOPAY:
                jsonView = Views.UnRegCreditDebitNoteView.class;
                break;
            case B2CL:
                jsonView = Views.UnRegCreditDebitNoteView.class;
                break;
            default:
                throw new RuntimeException(String.format("Not supporting credit debit note type %s", creditDebitNoteType));
        }
        // Keeps an error only when its field name is in the view's field list. Example: a B2CL
        // note with a malformed customerGstIn produces a Pattern error. customerGstIn is listed
        // only under the B2B view, so the error is dropped and the list may be empty.
        return getErrors().stream()
                .filter(error -> annotatedFields.get(jsonView).contains(error.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Builds a totals row rather than a real note: only the amount fields and creditNoteNumber are
     * set. recordCount is passed with a formatter to CommonUtils.nullSafe, so a count of 12
     * produces "12 count". All key parts other than the note number stay null.
     */
    public CreditDebitNotes(Long recordCount, BigDecimal returnTaxableValue, BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount,
                            BigDecimal igstAmount) {
        this.creditNoteNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d count", count));
        this.returnTaxableValue = returnTaxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    @ConstructorProperties({"creditNoteNumber", "creditNoteDate", "invoiceNumber", "invoiceDate", "customerGstIn", "customerName",
            "documentType", "reason", "returnAmount", "gstTaxPercentage", "returnTaxableValue", "cessAmount", "cgstAmount", "sgstAmount",
            "igstAmount", "creditDebitNoteType", "placeOfSupply", "preGST", "invoiceMonth", "invoiceYear", "companyId"
    })
    public CreditDebitNotes(String creditNoteNumber, Date creditNoteDate, String invoiceNumber, Date invoiceDate, String customerGstIn,
                            String customerName, DocumentType documentType, CreditDebitReason reason, BigDecimal returnAmount,
                            BigDecimal gstTaxPercentage, BigDecimal returnTaxableValue, BigDecimal cessAmount, BigDecimal cgstAmount,
                            BigDecimal sgstAmount, BigDecimal igstAmount, CreditDebitNoteType creditDebitNoteType, Integer placeOfSupply,
                            Boolean preGST, Integer invoiceMonth, Integer invoiceYear, Long companyId) {
        this.creditNoteNumber = creditNoteNumber;
        this.creditNoteDate = creditNoteDate;
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.customerGstIn = customerGstIn;
        this.customerName = customerName;
        this.documentType = documentType;
        this.reason = reason;
        this.returnAmount = returnAmount;
        this.gstTaxPercentage = gstTaxPercentage;
        this.returnTaxableValue = returnTaxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.creditDebitNoteType = creditDebitNoteType;
        this.placeOfSupply = placeOfSupply;
        this.preGST = preGST;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

    /**
     * No-argument constructor needed by JPA, and used when rows are built through the setters, as
     * CSV parsing does.
     */
    public CreditDebitNotes() {
    }

    public String getCreditNoteNumber() {
        return creditNoteNumber;
    }


    public Date getCreditNoteDate() {
        return creditNoteDate;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public String getCustomerGstIn() {
        return customerGstIn;
    }

    public String getCustomerName() {
        return customerName;
    }


    public DocumentType getDocumentType() {
        return documentType;

    }


    public CreditDebitReason getReason() {
        return reason;
    }

    public BigDecimal getReturnAmount() {
        return returnAmount;
    }

    /**
     * Returns a key field, so the value identifies the row as well as describing the rate.
     */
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


    public CreditDebitNoteType getCreditDebitNoteType() {
        return creditDebitNoteType;
    }

    public Integer getPlaceOfSupply() {
        return placeOfSupply;
    }

    /**
     * Boxed, so null is possible when the column or the CSV cell was empty. Callers that unbox it
     * need to handle that.
     */
    public Boolean getPreGST() {
        return preGST;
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

    /**
     * Key field: JPA does not allow the identifier of a managed entity to be changed, so change it
     * only on detached or new instances.
     */
    public void setCreditNoteNumber(String creditNoteNumber) {
        this.creditNoteNumber = creditNoteNumber;
    }

    public void setCreditNoteDate(Date creditNoteDate) {
        this.creditNoteDate = creditNoteDate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setCustomerGstIn(String customerGstIn) {
        this.customerGstIn = customerGstIn;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public void setReason(CreditDebitReason reason) {
        this.reason = reason;
    }

    public void setReturnAmount(BigDecimal returnAmount) {
        this.returnAmount = returnAmount;
    }

    /**
     * Key field, like setCreditNoteNumber: change it only before the entity is persisted.
     */
    public void setGstTaxPercentage(BigDecimal gstTaxPercentage) {
        this.gstTaxPercentage = gstTaxPercentage;
    }

    public void setReturnTaxableValue(BigDecimal returnTaxableValue) {
        this.returnTaxableValue = returnTaxableValue;
    }

    public void setCessAmount(BigDecimal cessAmount) {
        this.cessAmount = cessAmount;
    }

    public void setCgstAmount(BigDecimal cgstAmount) {
        this.cgstAmount = cgstAmount;
    }

    public void setSgstAmount(BigDecimal sgstAmount) {
        this.sgstAmount = sgstAmount;
    }

    public void setIgstAmount(BigDecimal igstAmount) {
        this.igstAmount = igstAmount;
    }

    /**
     * Changing the type changes which JSON view errors() filters by, and so which validation
     * errors are reported.
     */
    public void setCreditDebitNoteType(CreditDebitNoteType creditDebitNoteType) {
        this.creditDebitNoteType = creditDebitNoteType;
    }

    public void setPlaceOfSupply(Integer placeOfSupply) {
        this.placeOfSupply = placeOfSupply;
    }

    public void setPreGST(Boolean preGST) {
        this.preGST = preGST;
    }

    /**
     * Key field; it has no CSV mapping, so callers set it explicitly on parsed rows.
     */
    public void setInvoiceMonth(Integer invoiceMonth) {
        this.invoiceMonth = invoiceMonth;
    }

    public void setInvoiceYear(Integer invoiceYear) {
        this.invoiceYear = invoiceYear;
    }

    /**
     * Last key field; with invoiceMonth and invoiceYear it ties the row to a company and filing
     * period.
     */
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
