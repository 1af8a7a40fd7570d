/*
 * Maps rows of view_gstr4_credit_notes, one per note number, GST rate and company, and writes them
 * as JSON through two views, one for registered and one for unregistered notes. The inward note
 * type picks the view. errors() then cuts the general validation error list down to the fields
 * listed for that view, so a client only gets errors for fields it can see. getValidators adds an
 * inter-state check over the CGST and SGST amounts, and getSupplyType derives inter- or
 * intra-state supply from the same flag. A second constructor builds a totals row that holds only
 * a row count and summed amounts.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.CDNInwardSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardCreditDebitNoteType;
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
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.GSTR4RegCreditDebitNoteView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.GSTR4UnregCreditDebitNoteView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "view_gstr4_credit_notes")
@IdClass(GSTR4CreditDebitNotesPK.class)
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class GSTR4CreditDebitNotes implements Validatable<GSTR4CreditDebitNotes>, TaxDetailsProvider {
    @Column(name = "supplier_gstin")
    @CheckGSTIN
    @NotNull
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private String supplierGstin;

    @Id
    @Column(name = "credit_note_number")
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private String creditNoteNumber;

    @Column(name = "credit_note_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Date creditNoteDate;

    /**
     * Must be 1 to 16 letters, digits, slashes or hyphens; for example AB/12-3 passes, while a
     * 17-character number or one with a space fails.
     */
    @Column(name = "invoice_number")
    @Pattern(regexp = "[a-zA-Z0-9/\\-]{1,16}")
    @NotNull @Size(min = 1)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private String invoiceNumber;

    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Date invoiceDate;

    @Column(name = "pre_gst")
    @JsonSerialize(using = BooleanSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Boolean preGST;

    @Column(name = "document_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = DocumentTypeSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private DocumentType documentType;

    @Column(name = "reason_code")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = CreditDebitReasonSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private CreditDebitReason reason;

    /**
     * Read and written through the custom Hibernate type NullableIntegerType rather than the
     * default Integer mapping.
     */
    @Column(name = "place_of_supply")
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Integer placeOfSupply;

    @Column(name = "return_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal returnAmount;

    /**
     * Part of the key, so a note with lines at two rates is stored as two rows, each with its own
     * taxable value and tax amounts.
     */
    @Id
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal gstTaxPercentage;

    @Column(name = "return_taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal returnTaxableValue;

    @Column(name = "igst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal igstAmount;

    @Column(name = "sgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal sgstAmount;

    @Column(name = "cgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal cgstAmount;

    @Column(name = "cess_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private BigDecimal cessAmount;

    @Column(name = "supplier_name")
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private String supplierName;

    /**
     * Decides which JSON view errors() filters by; InputCreditDebitNoteTypeConverter maps it to
     * and from the trans_type column.
     */
    @Column(name = "trans_type")
    @Convert(converter = InputCreditDebitNoteTypeConverter.class)
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private InwardCreditDebitNoteType creditDebitNoteType;

    /**
     * Serialized only under the unregistered view.
     */
    @Column(name = "cdn_inward_supply_type")
    @Enumerated(EnumType.STRING)
    @JsonView(GSTR4UnregCreditDebitNoteView.class)
    private CDNInwardSupplyType cdnInwardSupplyType;

    /**
     * Serialized only under the registered view.
     */
    @Column(name = "reverse_charge")
    @JsonSerialize(using = BooleanSerializer.class)
    @JsonView(GSTR4RegCreditDebitNoteView.class)
    private Boolean reverseCharge;

    @Column(name = "invoice_month")
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Integer invoiceMonth;

    @Column(name = "invoice_year")
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Integer invoiceYear;

    @Id
    @Column(name = "company_id")
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    private Long companyId;

    @JsonProperty("errors")
    @JsonView({GSTR4RegCreditDebitNoteView.class, GSTR4UnregCreditDebitNoteView.class})
    public List<ValidationError> errors() {
        // A note with no type has no view to filter by, so it reports no errors at all, whatever
        // getErrors() holds.
        if(creditDebitNoteType == null) {
            return Collections.emptyList();
        }

        Class jsonView;
        // A type other than these two fails with a RuntimeException rather than returning
        // unfiltered errors.
        switch (creditDebitNoteType) {
            case REGISTERED:
                jsonView = GSTR4RegCreditDebitNoteView.class;
                break;
            case UN_REGISTERED:
                jsonView = GSTR4UnregCreditDebitNoteView.class;
                break;
            default:
                throw new RuntimeException(String.format("Not supporting credit debit note type %s", creditDebitNoteType));
        }

        // Keeps an error only when its name is in the field list that annotatedFields holds for
        // the chosen view. For example, for an unregistered note, an error whose name appears only
        // in the registered view's list is left out.
        return getErrors()
                .stream()
                .filter(error -> annotatedFields.get(jsonView).contains(error.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Built once at class load by AnnotationUtils from this class and shared by all instances;
     * errors() reads it by view class.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils.getFieldNamesForJsonView(GSTR4CreditDebitNotes.class);

    /**
     * Builds a summary row. The count goes into creditNoteNumber as text through
     * CommonUtils.nullSafe, so a count of 12 becomes "12 rows", and the five totals are copied in.
     * Every other field stays null, including companyId and gstTaxPercentage from the key.
     */
    public GSTR4CreditDebitNotes(Long recordCount, BigDecimal returnTaxableValue, BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
        this.creditNoteNumber = CommonUtils.nullSafe(recordCount, (c -> String.format("%d rows", c)));
        this.returnTaxableValue = returnTaxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        // The field names are passed as strings, so renaming cgstAmount or sgstAmount means
        // updating them here too. The inter-state flag is read when the list is built.
        return Arrays.asList(new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply()));
    }

    @JsonIgnore
    public FilingSupplyType getSupplyType() {
        // True from isInterStateSupply gives INTER_STATE and false gives INTRA_STATE; @JsonIgnore
        // keeps the value out of the JSON.
        return isInterStateSupply() ? FilingSupplyType.INTER_STATE : FilingSupplyType.INTRA_STATE;
    }
}
