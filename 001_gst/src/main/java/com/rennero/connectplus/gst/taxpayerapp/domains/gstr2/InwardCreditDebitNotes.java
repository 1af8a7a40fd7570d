/*
 * JPA entity for one inward credit or debit note line, read from the view_gstr2_credit_notes view.
 * The same fields are also filled from CSV columns through the univocity @Parsed names and written
 * as JSON under one of two views: registered (B2B) or unregistered suppliers. errors() picks the
 * view from creditDebitNoteType and filters the inherited getErrors() result down to the fields in
 * that view, using the field lists built once in annotatedFields. getValidators() adds an
 * inter-state rule over the CGST and SGST amounts. A second constructor builds a totals-only row
 * whose note number carries a row count.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
import com.rennero.connectplus.gst.taxpayerapp.models.ItcEligibility;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.repo.types.InputCreditDebitNoteTypeConverter;
import com.rennero.connectplus.gst.taxpayerapp.utils.AnnotationUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.CreditDebitReasonSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DocumentTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.InwardSupplyTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ItcEligibilitySerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.InwardB2BCreditDebitNoteView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.InwardUnRegCreditDebitNoteView;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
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
@Table(name = "view_gstr2_credit_notes")
@IdClass(InwardCreditDebitNotesPk.class)
public class InwardCreditDebitNotes implements Validatable<InwardCreditDebitNotes>, TaxDetailsProvider{
    
    /**
     * Built once when the class loads, keyed by JSON view class, listing the field names that view
     * exposes. errors() reads it to drop errors on fields the chosen view does not show. It is
     * shared by all instances and never changed here.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils
            .getFieldNamesForJsonView(InwardCreditDebitNotes.class);
    
    /**
     * Part of the composite key. In rows built by the totals constructor it holds a label such as
     * "12 rows" rather than a real note number.
     */
    @Id
    @Column(name = "credit_note_number")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "CREDIT_NOTE_NUMBER")
    private String creditNoteNumber;
    
    @Column(name = "credit_note_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "CREDIT_NOTE_DATE")
    private Date creditNoteDate;
    
    @Column(name = "invoice_number")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @NotNull
    @Size(min = 1)
    @Parsed(field = "INVOICE_NUMBER")
    @Pattern(regexp = "[a-zA-Z0-9/\\-]{1,16}")
    private String invoiceNumber;
    
    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "INVOICE_DATE")
    private Date invoiceDate;
    
    @Id
    @Column(name = "supplier_gstin")
    @NotNull
    @CheckGSTIN
    @JsonView(InwardB2BCreditDebitNoteView.class)
    @Parsed(field = "SUPPLIER_GSTIN")
    private String supplierGstin;
    
    /**
     * Empty is allowed. Up to 99 characters, none of which may be a brace, square bracket, colon,
     * angle bracket, double quote or backtick.
     */
    @Column(name = "supplier_name")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "SUPPLIER_NAME")
    @Pattern(regexp = "[^{}\\[\\]:><\"`]{0,99}")
    private String supplierName;
    
    /**
     * Stored as the enum constant's name, so renaming a DocumentType constant stops existing rows
     * from loading.
     */
    @Column(name = "document_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = DocumentTypeSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "DOCUMENT_TYPE")
    private DocumentType documentType;
    
    /**
     * Read from the CSV column REASON and stored by constant name, like documentType.
     */
    @Column(name = "reason_code")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = CreditDebitReasonSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "REASON")
    private CreditDebitReason reason;

    /**
     * Every money field below uses the same serializer for its JSON form. The stored BigDecimal
     * keeps the scale the database returns.
     */
    @Column(name = "return_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "RETURN_AMOUNT")
    private BigDecimal returnAmount; 

    /**
     * Part of the key, so a change of rate on an existing row gives a different identity rather
     * than an update.
     */
    @Id
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "TAX_RATE")
    private BigDecimal gstTaxPercentage;

    @Column(name = "return_taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "RETURN_TAXABLE_VALUE")
    private BigDecimal returnTaxableValue;

    @Column(name = "cess_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "CESS_AMOUNT")
    private BigDecimal cessAmount;

    @Column(name = "cgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "CGST_AMOUNT")
    private BigDecimal cgstAmount;

    @Column(name = "sgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "SGST_AMOUNT")
    private BigDecimal sgstAmount;

    @Column(name = "igst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Parsed(field = "IGST_AMOUNT")
    private BigDecimal igstAmount;
    
    @Column(name = "trans_type")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Convert(converter = InputCreditDebitNoteTypeConverter.class)
    private InwardCreditDebitNoteType creditDebitNoteType;

    /**
     * Stored through a custom Hibernate type and not parsed from CSV. Its getter overrides an
     * interface method, so interface-side logic reads this value.
     */
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    private Integer placeOfSupply;
    
	/**
	 * Stored by enum constant name. Serialized with its own supply-type serializer rather than the
	 * enum's default name.
	 */
	@Column(name = "supply_type")
	@JsonView({ InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class })
	@JsonSerialize(using = InwardSupplyTypeSerializer.class)
	@Enumerated(EnumType.STRING)
	@Parsed(field = "SUPPLY_TYPE")
	private FilingSupplyType supplyType;

	/**
	 * A boxed Boolean, so null (unknown) is distinct from false and reaches the serializer as
	 * such.
	 */
	@Column(name = "pre_gst")
	@JsonSerialize(using = BooleanSerializer.class)
	@JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
	@Parsed(field = "PRE_GST")
	private Boolean preGST;
	
	/**
	 * Stored by constant name; the availed ITC amounts below are filled from separate CSV columns
	 * and not derived from this flag here.
	 */
	@JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
	@Column(name = "eligibility_for_itc")
	@Enumerated(EnumType.STRING)
	@JsonSerialize(using = ItcEligibilitySerializer.class)
	@Parsed(field = "ELIGIBILITY_FOR_ITC")
	private ItcEligibility itcEligibility;
	
	@JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Column(name = "availed_itc_igst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "AVAILED_ITC_IGST_AMOUNT")
    private BigDecimal availedItcIgstAmount;
	
	@JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Column(name = "availed_itc_cgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	@Parsed(field = "AVAILED_ITC_CGST_AMOUNT")
    private BigDecimal availedItcCgstAmount;
	
	@JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Column(name = "availed_itc_sgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	@Parsed(field = "AVAILED_ITC_SGST_AMOUNT")
    private BigDecimal availedItcSgstAmount;
	
	@JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @Column(name = "availed_itc_cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
	@Parsed(field = "AVAILED_ITC_CESS_AMOUNT")
    private BigDecimal availedItcCessAmount;
	
    /**
     * Not parsed from CSV. The caller must set return period and company before persisting,
     * because all three are key fields.
     */
    @Id
    @Column(name = "return_month")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    private Integer returnMonth;

    @Id
    @Column(name = "return_year")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    private Integer returnYear;

    @Id
    @Column(name = "company_id")
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    private Long companyId;

    @Column(name = "last_updated_at")
    private Timestamp lastUpdatedAt;

    /**
     * Exposed as the JSON property "errors" in both views, so it is evaluated each time the entity
     * is serialized.
     */
    @JsonView({InwardB2BCreditDebitNoteView.class, InwardUnRegCreditDebitNoteView.class})
    @JsonProperty(value = "errors")
    public List<ValidationError> errors() {
        // A row with no note type cannot be matched to a view, so it reports an empty list even if
        // validation would fail.
        if (creditDebitNoteType == null) {
            return Collections.emptyList();
        }
        Class jsonView;
        // Maps each supported note type to the JSON view whose field list decides which errors are
        // visible.
        switch (creditDebitNoteType) {
        case REGISTERED:
            jsonView = InwardB2BCreditDebitNoteView.class;
            break;
        case UN_REGISTERED:
            jsonView = InwardUnRegCreditDebitNoteView.class;
            break;
        default:
            // Reached if the enum gains a constant not handled above. A new note type needs a case
            // here and a matching view in annotatedFields.
            throw new RuntimeException(String.format("Not supporting credit debit note type %s", creditDebitNoteType));
        }
        // An error is kept only when its name is in the chosen view's field list. Example: an
        // UN_REGISTERED note whose supplier GSTIN fails @CheckGSTIN has that error removed,
        // because the unregistered view does not list supplierGstin.
        return getErrors().stream().filter(error -> annotatedFields.get(jsonView).contains(error.getName()))
                .collect(toList());
    }
    
    /**
     * Totals-only constructor. Key fields, dates and enums stay null. A non-null recordCount such
     * as 12 becomes the note-number text "12 rows", and the remaining arguments are copied into
     * the matching amount fields.
     */
    public InwardCreditDebitNotes(Long recordCount, BigDecimal returnTaxableValue,
            BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount,
            BigDecimal availedItcIgstAmount, BigDecimal availedItcCgstAmount, BigDecimal availedItcSgstAmount,
            BigDecimal availedItcCessAmount) {
        this.creditNoteNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
        this.returnTaxableValue = returnTaxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.availedItcIgstAmount = availedItcIgstAmount;
        this.availedItcCgstAmount = availedItcCgstAmount;
        this.availedItcSgstAmount = availedItcSgstAmount;
        this.availedItcCessAmount = availedItcCessAmount;
    }

    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        // Returns a single validator over the CGST and SGST fields. isInterStateSupply() is
        // evaluated when this method is called, so the result reflects whatever field values the
        // object holds at that moment.
        return asList(
                new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply())
        );
    }
    
    /**
     * Names the constructor parameters in order for frameworks that bind properties by
     * constructor. Reordering, adding or removing a parameter needs the same change to this list
     * of 28 names.
     */
    @ConstructorProperties({
        "creditNoteNumber", "creditNoteDate", "invoiceNumber", "invoiceDate", "supplierGstin", "supplierName",
        "documentType", "reason", "returnAmount", "gstTaxPercentage", "returnTaxableValue", "cessAmount",
        "cgstAmount", "sgstAmount", "igstAmount", "creditDebitNoteType", "placeOfSupply", "supplyType", "preGST",
        "itcEligibility", "availedItcIgstAmount", "availedItcCgstAmount", "availedItcSgstAmount", "availedItcCessAmount",
        "returnMonth", "returnYear", "companyId", "lastUpdatedAt"
    })
    public InwardCreditDebitNotes(String creditNoteNumber, Date creditNoteDate, String invoiceNumber,
            Date invoiceDate, String supplierGstin, String supplierName, DocumentType documentType,
            CreditDebitReason reason, BigDecimal returnAmount, BigDecimal gstTaxPercentage,
            BigDecimal returnTaxableValue, BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount,
            BigDecimal igstAmount, InwardCreditDebitNoteType creditDebitNoteType, Integer placeOfSupply,
            FilingSupplyType supplyType, Boolean preGST, ItcEligibility itcEligibility,
            BigDecimal availedItcIgstAmount, BigDecimal availedItcCgstAmount, BigDecimal availedItcSgstAmount,
            BigDecimal availedItcCessAmount, Integer returnMonth, Integer returnYear,
            Long companyId, Timestamp lastUpdatedAt) {
        this.creditNoteNumber = creditNoteNumber;
        this.creditNoteDate = creditNoteDate;
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.supplierGstin = supplierGstin;
        this.supplierName = supplierName;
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
        this.supplyType = supplyType;
        this.preGST = preGST;
        this.itcEligibility = itcEligibility;
        this.availedItcIgstAmount = availedItcIgstAmount;
        this.availedItcCgstAmount = availedItcCgstAmount;
        this.availedItcSgstAmount = availedItcSgstAmount;
        this.availedItcCessAmount = availedItcCessAmount;
        this.returnMonth = returnMonth;
        this.returnYear = returnYear;
        this.companyId = companyId;
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * No-argument constructor required by JPA, which fills fields after instantiation.
     */
    public InwardCreditDebitNotes() {}
    
    /**
     * Returns the key note number, or the "N rows" label on totals rows.
     */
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

    /**
     * Null on totals rows and may be null on unregistered notes, which do not show it in JSON.
     */
    public String getSupplierGstin() {
        return supplierGstin;
    }

    public String getSupplierName() {
        return supplierName;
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

    public BigDecimal getGstTaxPercentage() {
        return gstTaxPercentage;
    }

    public BigDecimal getReturnTaxableValue() {
        return returnTaxableValue;
    }

    public BigDecimal getCessAmount() {
        return cessAmount;
    }

    /**
     * The CGST, SGST and IGST getters override interface methods, so the interface's logic sees
     * these raw values, nulls included.
     */
    @Override
    public BigDecimal getCgstAmount() {
        return cgstAmount;
    }

    @Override
    public BigDecimal getSgstAmount() {
        return sgstAmount;
    }

    @Override
    public BigDecimal getIgstAmount() {
        return igstAmount;
    }

    /**
     * Decides the view that errors() filters against.
     */
    public InwardCreditDebitNoteType getCreditDebitNoteType() {
        return creditDebitNoteType;
    }

    /**
     * Interface override; may return null, since the column uses a nullable integer type.
     */
    @Override
    public Integer getPlaceOfSupply() {
        return placeOfSupply;
    }

    public FilingSupplyType getSupplyType() {
        return supplyType;
    }

    public Boolean getPreGST() {
        return preGST;
    }

    public ItcEligibility getItcEligibility() {
        return itcEligibility;
    }

    public BigDecimal getAvailedItcIgstAmount() {
        return availedItcIgstAmount;
    }

    public BigDecimal getAvailedItcCgstAmount() {
        return availedItcCgstAmount;
    }

    public BigDecimal getAvailedItcSgstAmount() {
        return availedItcSgstAmount;
    }

    public BigDecimal getAvailedItcCessAmount() {
        return availedItcCessAmount;
    }

    public Integer getReturnMonth() {
        return returnMonth;
    }

    public Integer getReturnYear() {
        return returnYear;
    }

    /**
     * Interface override returning the company key field.
     */
    @Override
    public Long getCompanyId() {
        return companyId;
    }

    public Timestamp getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    /**
     * Changes a key field: on a persisted entity this points the object at a different row
     * identity.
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

    public void setSupplierGstin(String supplierGstin) {
        this.supplierGstin = supplierGstin;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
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
     * Tax rate is a key field, so the same identity caution as setCreditNoteNumber applies.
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
     * Changing the note type changes which errors errors() reports: null hides them all, and each
     * type selects its own view.
     */
    public void setCreditDebitNoteType(InwardCreditDebitNoteType creditDebitNoteType) {
        this.creditDebitNoteType = creditDebitNoteType;
    }

    /**
     * Can change the input that isInterStateSupply() uses, so validators from an earlier
     * getValidators() call may no longer match.
     */
    public void setPlaceOfSupply(Integer placeOfSupply) {
        this.placeOfSupply = placeOfSupply;
    }

    public void setSupplyType(FilingSupplyType supplyType) {
        this.supplyType = supplyType;
    }

    public void setPreGST(Boolean preGST) {
        this.preGST = preGST;
    }

    public void setItcEligibility(ItcEligibility itcEligibility) {
        this.itcEligibility = itcEligibility;
    }

    public void setAvailedItcIgstAmount(BigDecimal availedItcIgstAmount) {
        this.availedItcIgstAmount = availedItcIgstAmount;
    }

    public void setAvailedItcCgstAmount(BigDecimal availedItcCgstAmount) {
        this.availedItcCgstAmount = availedItcCgstAmount;
    }

    public void setAvailedItcSgstAmount(BigDecimal availedItcSgstAmount) {
        this.availedItcSgstAmount = availedItcSgstAmount;
    }

    public void setAvailedItcCessAmount(BigDecimal availedItcCessAmount) {
        this.availedItcCessAmount = availedItcCessAmount;
    }

    /**
     * Month, year and company are key fields, set after a CSV parse because the file carries no
     * such columns.
     */
    public void setReturnMonth(Integer returnMonth) {
        this.returnMonth = returnMonth;
    }

    public void setReturnYear(Integer returnYear) {
        this.returnYear = returnYear;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    /**
     * Not set by the CSV import; it is filled from the database column or by the caller.
     */
    public void setLastUpdatedAt(Timestamp lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
