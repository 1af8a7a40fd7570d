/*
 * Maps rows of the view_gstr4_inv_pur_dtl view to inward supply invoice lines for GSTR-4. Each row
 * is identified by a six-part composite key held in GSTR4B2BInwardSuppliesPK. Fields are exposed
 * through two JSON views, one for registered and one for unregistered suppliers, and supplier
 * GSTIN, reverse charge and invoice type appear only in the registered one. errors() chooses a
 * view from transType and keeps only the getErrors() entries whose field that view shows, using a
 * field-name map built once per class. A second constructor builds a totals-only row whose invoice
 * number carries a row count.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.repo.types.InwardTransactionTypeConverter;
import com.rennero.connectplus.gst.taxpayerapp.utils.AnnotationUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.InvoiceTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckCGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckIGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckSGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.math.BigDecimal;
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "view_gstr4_inv_pur_dtl")
@IdClass(GSTR4B2BInwardSuppliesPK.class)
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class GSTR4B2BInwardSupplies implements Validatable<GSTR4B2BInwardSupplies>, TaxDetailsProvider {
    /**
     * Built once when the class loads and shared by every instance: maps each JSON view class to
     * the names of the fields that carry it, and errors() uses it to decide which validation
     * errors to keep.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils.getFieldNamesForJsonView(GSTR4B2BInwardSupplies.class);
    @Id
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "invoice_number")
    @Pattern(regexp = "[a-zA-Z0-9/\\-]{1,16}")
    private String invoiceNumber;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    private Date invoiceDate;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "invoice_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal invoiceValue;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    private Integer placeOfSupply;
    /**
     * The tax rate is part of the key, so one invoice number can appear as several rows, one per
     * rate.
     */
    @Id
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal gstTaxPercentage;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "cess_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cessAmount;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "cgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cgstAmount;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "sgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal sgstAmount;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "igst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal igstAmount;
    @Id
    @JsonView(Views.GSTR4B2BRegInwardSupplies.class)
    @Column(name = "supplier_gstin")
    @NotNull
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableStringType")
    @CheckGSTIN
    private String supplierGstin;
    @JsonView(Views.GSTR4B2BRegInwardSupplies.class)
    @Column(name = "reverse_charge")
    @JsonSerialize(using = BooleanSerializer.class)
    private Boolean reverseCharge;
    @JsonView(Views.GSTR4B2BRegInwardSupplies.class)
    @Column(name = "invoice_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = InvoiceTypeSerializer.class)
    private InvoiceType invoiceType;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "supplier_name")
    private String supplierName;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "sgst_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @CheckSGSTPercentage
    private BigDecimal sgstPercentage;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "cgst_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @CheckCGSTPercentage
    private BigDecimal cgstPercentage;
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @Column(name = "igst_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @CheckIGSTPercentage
    private BigDecimal igstPercentage;
    /**
     * Has no JSON view of its own. Its value selects the view that errors() filters against.
     */
    @Column(name = "trans_type")
    @Convert(converter = InwardTransactionTypeConverter.class)
    private InwardTransactionType transType;
    /**
     * Invoice month, year and company complete the composite key but carry no JSON view.
     */
    @Id
    @Column(name = "invoice_month")
    private Integer invoiceMonth;
    @Id
    @Column(name = "invoice_year")
    private Integer invoiceYear;
    @Id
    @Column(name = "company_id")
    private Long companyId;

    /**
     * Serialized as the "errors" property in both views, so a failure here surfaces during
     * serialization of the row.
     */
    @JsonView({Views.GSTR4B2BRegInwardSupplies.class, Views.GSTR4B2BUnregInwardSupplies.class})
    @JsonProperty("errors")
    public List<ValidationError> errors() {
        // Rows with no transaction type, such as those built by the totals constructor, report no
        // errors instead of failing the view lookup.
        if (transType == null) {
            return Collections.emptyList();
        }
        Class jsonView;
        switch (transType) {
            // keep only the errors of fields visible in the view of this transaction type
            case B2B:
                jsonView = Views.GSTR4B2BRegInwardSupplies.class;
                break;
            case B2B_UR:
                jsonView = Views.GSTR4B2BUnregInwardSupplies.class;
                break;
            default:
                // Any type other than B2B or B2B_UR throws, so such a row cannot be serialized
                // with its errors.
                throw new RuntimeException(String.format("Not supporting transaction type %s", transType));
        }
        // Keeps an error only if its name matches a field in the chosen view. For a B2B_UR row, an
        // error named "supplierGstin" is dropped because that field is registered-only, while one
        // named "cgstAmount" is kept.
        return getErrors().stream().filter(error -> annotatedFields.get(jsonView)
                .contains(error.getName())).collect(Collectors.toList());
    }

    /**
     * Builds a summary row that holds only totals. A count of 12 yields the invoice number "12
     * rows". Every other field, transType included, stays null.
     */
    public GSTR4B2BInwardSupplies(Long recordCount, BigDecimal taxableValue, BigDecimal cessAmount,
                                  BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
        this.invoiceNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        // Returns exactly one validator, given the CGST and SGST field names and the inter-state
        // flag worked out at the moment of the call. Its errors carry those field names, so
        // errors() keeps them in either view.
        return Collections.singletonList(new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply()));
    }

    @JsonIgnore
    public FilingSupplyType getSupplyType() {
        // Uses the same inter-state flag as getValidators(), so the reported supply type matches
        // the rule the validator applies.
        return isInterStateSupply() ? FilingSupplyType.INTER_STATE : FilingSupplyType.INTRA_STATE;
    }
}
