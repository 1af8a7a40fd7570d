/*
 * Maps one row of view_gst_credit_notes to a credit or debit note, identified by six @Id fields
 * that OutwardCreditDebitNotesPk mirrors. The same fields are bound to CSV columns through
 * @Parsed, written to JSON under per-view @JsonView annotations, and checked by bean-validation
 * constraints. errors() picks a JSON view from creditDebitNoteType and keeps only those
 * getErrors() entries whose name is listed for that view in annotatedFields. getValidators() adds
 * a cross-field check that gets both tax amount field names and the isInterStateSupply() result.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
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
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.CustomerInvoicesView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.OutwardB2BCreditDebitNoteView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.OutwardUnRegCreditDebitNoteView;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Arrays;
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
import javax.validation.constraints.Size;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "view_gst_credit_notes")
@IdClass(OutwardCreditDebitNotesPk.class)
public class OutwardCreditDebitNotes implements Validatable<OutwardCreditDebitNotes>, TaxDetailsProvider {
    /**
     * Built once when the class loads, keyed by view class. errors() calls get(...).contains(...)
     * on it, so it needs an entry for each view that method can pick.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils.getFieldNamesForJsonView
            (OutwardCreditDebitNotes.class);
    @Id
    @Column(name = "credit_note_number")
    @Parsed(field = "CREDIT_NOTE_NUMBER")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private String creditNoteNumber;

    /**
     * Written to JSON by DateWithoutTimeSerializer instead of Jackson's default date output.
     */
    @Column(name = "credit_note_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @Parsed(field = "CREDIT_NOTE_DATE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Date creditNoteDate;

    /**
     * The pattern allows 1 to 16 letters, digits, slashes or hyphens. For example "INV/01-A"
     * passes, while "INV 01" fails on the space and a 17-character value fails on length.
     */
    @Column(name = "invoice_number")
    @Parsed(field = "INVOICE_NUMBER")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    @NotNull
    @Size(min = 1)
    @Pattern(regexp = "[a-zA-Z0-9/\\-]{1,16}")
    private String invoiceNumber;

    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @Parsed(field = "INVOICE_DATE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Date invoiceDate;

    /**
     * The only field annotated just for the B2B view. The other note types select the unregistered
     * view in errors(), so an error on this field survives the filter only if annotatedFields
     * lists it for that view.
     */
    @Column(name = "customer_gstin")
    @Parsed(field = "CUSTOMER_GSTIN")
    @NotNull
    @CheckGSTIN
    @JsonView(OutwardB2BCreditDebitNoteView.class)
    private String customerGstIn;

    @Column(name = "customer_name")
    @Parsed(field = "RECEIVER_NAME")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    @Pattern(regexp = "[^{}\\[\\]:><\"`]{0,99}")
    private String customerName;

    /**
     * Stored as the enum constant's name and part of the composite key, so the same note number
     * can exist once per document type.
     */
    @Id
    @Column(name = "document_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = DocumentTypeSerializer.class)
    @Parsed(field = "DOCUMENT_TYPE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private DocumentType documentType;

    /**
     * Stored by enum name and read from the CSV column REASON, whose name differs from the
     * field's.
     */
    @Column(name = "reason_code")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = CreditDebitReasonSerializer.class)
    @Parsed(field = "REASON")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private CreditDebitReason reason;

    /**
     * Written to JSON by BigDecimalTwoRupeesSerializer, like the other amount and rate fields.
     */
    @Column(name = "return_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "RETURN_AMOUNT")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal returnAmount;

    /**
     * Part of the key, so one note split across several tax rates becomes one row per rate.
     */
    @Id
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "TAX_RATE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal gstTaxPercentage;

    @Column(name = "return_taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "RETURN_TAXABLE_VALUE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal returnTaxableValue;

    @Column(name = "cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "CESS_AMOUNT")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal cessAmount;

    @Column(name = "cgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal cgstAmount;

    @Column(name = "sgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal sgstAmount;

    @Column(name = "igst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal igstAmount;

    /**
     * Stored by enum name. Its value decides which view errors() filters validation errors
     * against.
     */
    @Column(name = "credit_note_type")
    @Enumerated(EnumType.STRING)
    @Parsed(field = "CREDIT_DEBIT_NOTE_TYPE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private OutwardCreditDebitNoteType creditDebitNoteType;

    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @Parsed(field = "PLACE_OF_SUPPLY")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Integer placeOfSupply;

    /**
     * Boolean wrapper, so it can be null as well as true or false. Written to JSON by
     * BooleanSerializer.
     */
    @Column(name = "pre_gst")
    @JsonSerialize(using = BooleanSerializer.class)
    @Parsed(field = "PRE_GST")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Boolean preGST;


    /**
     * Read from the CSV column APPLICABLE_TAX_RATE. It is kept apart from gstTaxPercentage, which
     * is part of the key.
     */
    @Column(name = "applicable_tax_rate")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "APPLICABLE_TAX_RATE")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private BigDecimal applicableTaxRate;

    @Id
    @Column(name = "invoice_month")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Integer invoiceYear;

    @Id
    @Column(name = "company_id")
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class})
    private Long companyId;

    /**
     * Serialized as the JSON property "errors" in both note views and in CustomerInvoicesView. The
     * result is worked out again on every call.
     */
    @JsonView({OutwardB2BCreditDebitNoteView.class, OutwardUnRegCreditDebitNoteView.class, CustomerInvoicesView.class})
    @JsonProperty("errors")
    public List<ValidationError> errors() {
        // A note with no type reports no errors at all, even if getErrors() would return some.
        if (creditDebitNoteType == null) {
            return Collections.emptyList();
        }

        Class jsonView;
        // B2B uses the B2B view, and EXP_WPAY, EXP_WOPAY and B2CL all use the unregistered view.
        // Any other constant throws a RuntimeException, which fails serialization of that note.
        switch (creditDebitNoteType) {
            case B2B:
                jsonView = OutwardB2BCreditDebitNoteView.class;
                break;
            case EXP_WPAY:
                jsonView = OutwardUnRegCreditDebitNoteView.class;
                break;
            case EXP_WOPAY:
                jsonView = OutwardUnRegCreditDebitNoteView.class;
                break;
            case B2CL:
                jsonView = OutwardUnRegCreditDebitNoteView.class;
                break;
            default:
                throw new RuntimeException(String.format("Not supporting credit debit note type %s", creditDebitNoteType));
        }

        // Keeps an error only if its name is in the field list for the chosen view. For example,
        // for a B2CL note an error named customerGstIn is dropped unless annotatedFields lists
        // that field for OutwardUnRegCreditDebitNoteView.
        return getErrors().stream()
                .filter(error -> annotatedFields.get(jsonView).contains(error.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Builds a row holding only totals. creditNoteNumber holds a row-count label, so a count of 12
     * gives "12 rows". Every field not set here, key fields included, stays null.
     */
    public OutwardCreditDebitNotes(Long recordCount, BigDecimal returnTaxableValue, BigDecimal cessAmount,
                                   BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
        this.creditNoteNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
        this.returnTaxableValue = returnTaxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        return Arrays.asList(
                new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply())
        );
    }

    @ConstructorProperties({"creditNoteNumber", "creditNoteDate", "invoiceNumber", "invoiceDate", "customerGstIn",
            "customerName", "documentType", "reason", "returnAmount", "gstTaxPercentage", "returnTaxableValue",
            "cessAmount", "cgstAmount", "sgstAmount", "igstAmount", "creditDebitNoteType", "placeOfSupply",
            "preGST", "applicableTaxRate", "invoiceMonth", "invoiceYear", "companyId"})
    public OutwardCreditDebitNotes(String creditNoteNumber, Date creditNoteDate, String invoiceNumber, Date invoiceDate,
                                   String customerGstIn, String customerName, DocumentType documentType,
                                   CreditDebitReason reason, BigDecimal returnAmount, BigDecimal gstTaxPercentage,
                                   BigDecimal returnTaxableValue, BigDecimal cessAmount, BigDecimal cgstAmount,
                                   BigDecimal sgstAmount, BigDecimal igstAmount,
                                   OutwardCreditDebitNoteType creditDebitNoteType, Integer placeOfSupply, Boolean preGST,
                                   BigDecimal applicableTaxRate, Integer invoiceMonth, Integer invoiceYear,
                                   Long companyId) {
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
        this.applicableTaxRate = applicableTaxRate;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

    /**
     * The no-argument constructor JPA needs to create instances, after which the fields are filled
     * directly or through the setters.
     */
    public OutwardCreditDebitNotes() {
    }

    public String getCreditNoteNumber() {
        return this.creditNoteNumber;
    }

    public Date getCreditNoteDate() {
        return this.creditNoteDate;
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public Date getInvoiceDate() {
        return this.invoiceDate;
    }

    public String getCustomerGstIn() {
        return this.customerGstIn;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public DocumentType getDocumentType() {
        return this.documentType;
    }

    public CreditDebitReason getReason() {
        return this.reason;
    }

    public BigDecimal getReturnAmount() {
        return this.returnAmount;
    }

    public BigDecimal getGstTaxPercentage() {
        return this.gstTaxPercentage;
    }

    public BigDecimal getReturnTaxableValue() {
        return this.returnTaxableValue;
    }

    public BigDecimal getCessAmount() {
        return this.cessAmount;
    }

    /**
     * Overrides the TaxDetailsProvider getter for the central tax amount. The state and integrated
     * tax getters below follow the same pattern.
     */
    @Override
    public BigDecimal getCgstAmount() {
        return this.cgstAmount;
    }

    @Override
    public BigDecimal getSgstAmount() {
        return this.sgstAmount;
    }

    @Override
    public BigDecimal getIgstAmount() {
        return this.igstAmount;
    }

    public OutwardCreditDebitNoteType getCreditDebitNoteType() {
        return this.creditDebitNoteType;
    }

    /**
     * Overrides the TaxDetailsProvider getter. It may return null, since the column uses a
     * nullable integer type.
     */
    @Override
    public Integer getPlaceOfSupply() {
        return this.placeOfSupply;
    }

    public Boolean getPreGST() {
        return this.preGST;
    }

    public BigDecimal getApplicableTaxRate() {
        return this.applicableTaxRate;
    }

    public Integer getInvoiceMonth() {
        return this.invoiceMonth;
    }

    public Integer getInvoiceYear() {
        return this.invoiceYear;
    }

    /**
     * Overrides TaxDetailsProvider. companyId is also one of the key fields.
     */
    @Override
    public Long getCompanyId() {
        return this.companyId;
    }

    /**
     * Changing any of the six key fields on a managed entity changes its identity, so key setters
     * need care once the row is persisted.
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
     * Changing the type changes which view errors() filters against. Setting a constant outside
     * its four cases makes errors() throw.
     */
    public void setCreditDebitNoteType(OutwardCreditDebitNoteType creditDebitNoteType) {
        this.creditDebitNoteType = creditDebitNoteType;
    }

    public void setPlaceOfSupply(Integer placeOfSupply) {
        this.placeOfSupply = placeOfSupply;
    }

    public void setPreGST(Boolean preGST) {
        this.preGST = preGST;
    }

    public void setApplicableTaxRate(BigDecimal applicableTaxRate) {
        this.applicableTaxRate = applicableTaxRate;
    }

    /**
     * With setInvoiceYear and setCompanyId below, this is one of the ways shown to fill the key
     * fields that the CSV binding leaves unset.
     */
    public void setInvoiceMonth(Integer invoiceMonth) {
        this.invoiceMonth = invoiceMonth;
    }

    public void setInvoiceYear(Integer invoiceYear) {
        this.invoiceYear = invoiceYear;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
