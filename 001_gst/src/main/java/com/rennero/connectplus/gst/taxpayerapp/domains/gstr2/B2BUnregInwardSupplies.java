/*
 * Maps one purchase-invoice row per invoice number, tax rate, supplier GSTIN, month, year and
 * company. It ties together three things: JPA persistence against view_gst_inv_wise_pur_dtl, CSV
 * import through the univocity @Parsed headers, and JSON output through two Jackson views, one for
 * registered (B2B) and one for unregistered (B2B_UR) supplies. Validation combines the
 * bean-validation annotations on the fields with the single validator returned by getValidators.
 * errors() then narrows the reported errors to the fields that belong to the view chosen by
 * transType. The static annotatedFields map is built once, when the class loads, and every
 * instance reads it.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.models.ImportDocumentType;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.models.InwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.ItcEligibility;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.repo.types.InwardTransactionTypeConverter;
import com.rennero.connectplus.gst.taxpayerapp.utils.AnnotationUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BooleanSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DateWithoutTimeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ImportDocumentTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.InvoiceTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.InwardSupplyTypeSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.ItcEligibilitySerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckCGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckGSTIN;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckIGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckSGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.B2BInwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.views.Views.UnregInwardSupplies;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.sql.Timestamp;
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

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "view_gst_inv_wise_pur_dtl")
@IdClass(B2BUnregInwardSuppliesPk.class)
@Getter
@Setter
@NoArgsConstructor
public class B2BUnregInwardSupplies implements Validatable<B2BUnregInwardSupplies>, TaxDetailsProvider {

    /**
     * Holds, for each view class, the field names that AnnotationUtils reports for this entity.
     * errors() looks up B2BInwardSupplies or UnregInwardSupplies here, so a field's errors reach
     * the JSON only when its name is listed under the active view.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils.getFieldNamesForJsonView(B2BUnregInwardSupplies.class);

    /**
     * Part of the key. The pattern accepts 1 to 16 letters, digits, slashes or hyphens, so
     * "INV/001-A" passes and a 17-character number fails.
     */
    @Id
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "invoice_number")
    @Parsed(field = "INVOICE_NUMBER")
    @Pattern(regexp = "[a-zA-Z0-9/\\-]{1,16}")
    private String invoiceNumber;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @Parsed(field = "INVOICE_DATE")
    private Date invoiceDate;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "invoice_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "INVOICE_VALUE")
    private BigDecimal invoiceValue;

    /**
     * Loaded and stored through the custom Hibernate type named here rather than the default
     * Integer mapping.
     */
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Parsed(field = "PLACE_OF_SUPPLY")
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    private Integer placeOfSupply;

    /**
     * Persisted as the enum constant's name, so renaming a FilingSupplyType constant leaves
     * existing rows unreadable; the same applies to invoiceType, itcEligibility and
     * importDocumentType.
     */
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "supply_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = InwardSupplyTypeSerializer.class)
    @Parsed(field = "SUPPLY_TYPE")
    private FilingSupplyType supplyType;

    /**
     * Part of the key, so one invoice billed at two different rates occupies two rows. The CSV
     * header is TAX_RATE, not the field name.
     */
    @Id
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "TAX_RATE")
    private BigDecimal gstTaxPercentage;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "TAXABLE_VALUE")
    private BigDecimal taxableValue;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "cess_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "CESS_AMOUNT")
    private BigDecimal cessAmount;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "cgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "CGST_AMOUNT")
    private BigDecimal cgstAmount;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "sgst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "SGST_AMOUNT")
    private BigDecimal sgstAmount;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "igst_amount_paid")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "IGST_AMOUNT")
    private BigDecimal igstAmount;

    @Id
    @JsonView({B2BInwardSupplies.class})
    @Parsed(field = "SUPPLIER_GSTIN")
    @Column(name = "supplier_gstin")
    @NotNull
    @CheckGSTIN
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableStringType")
    private String supplierGstin;

    /**
     * Visible only in the B2B view, like invoiceType below.
     */
    @JsonView({B2BInwardSupplies.class})
    @Column(name = "reverse_charge")
    @JsonSerialize(using = BooleanSerializer.class)
    @Parsed(field = "REVERSE_CHARGE")
    private Boolean reverseCharge;

    @JsonView({B2BInwardSupplies.class})
    @Column(name = "invoice_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = InvoiceTypeSerializer.class)
    @Parsed(field = "INVOICE_TYPE")
    private InvoiceType invoiceType;

    /**
     * Allows 0 to 99 characters and rejects braces, square brackets, colon, angle brackets, double
     * quote and backtick; an empty name passes.
     */
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "supplier_name")
    @Parsed(field = "SUPPLIER_NAME")
    @Pattern(regexp = "[^{}\\[\\]:><\"`]{0,99}")
    private String supplierName;

    /**
     * Each of the three percentage fields carries its own check annotation, applied during bean
     * validation independently of the amount fields.
     */
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "sgst_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @CheckSGSTPercentage
    @Parsed(field = "SGST_PERCENTAGE")
    private BigDecimal sgstPercentage;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "cgst_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @CheckCGSTPercentage
    @Parsed(field = "CGST_PERCENTAGE")
    private BigDecimal cgstPercentage;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "igst_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @CheckIGSTPercentage
    @Parsed(field = "IGST_PERCENTAGE")
    private BigDecimal igstPercentage;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "trans_type")
    @Convert(converter = InwardTransactionTypeConverter.class)
    private InwardTransactionType transType;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "eligibility_for_itc")
    @Enumerated(EnumType.STRING)
    @Parsed(field = "ITC_ELIGIBILITY")
    @JsonSerialize(using = ItcEligibilitySerializer.class)
    private ItcEligibility itcEligibility;

    /**
     * The four availed-ITC amounts are set both by the summary constructor and by the full
     * constructor.
     */
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "availed_itc_igst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "AVAILED_ITC_IGST_AMOUNT")
    private BigDecimal availedItcIgstAmount;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "availed_itc_cgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "AVAILED_ITC_CGST_AMOUNT")
    private BigDecimal availedItcCgstAmount;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "availed_itc_sgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "AVAILED_ITC_SGST_AMOUNT")
    private BigDecimal availedItcSgstAmount;

    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "availed_itc_cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "AVAILED_ITC_CESS_AMOUNT")
    private BigDecimal availedItcCessAmount;

    @Column(name = "import_port_code")
    private String importPortCode;

    @Enumerated(EnumType.STRING)
    @Column(name = "import_document_type")
    @JsonSerialize(using = ImportDocumentTypeSerializer.class)
    private ImportDocumentType importDocumentType;

    @Id
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "invoice_month")
    private Integer invoiceMonth;

    @Id
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "invoice_year")
    private Integer invoiceYear;

    @Id
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @Column(name = "company_id")
    private Long companyId;

    @Column(name = "last_updated_at")
    private Timestamp lastUpdatedAt;

    /**
     * Published as the JSON property "errors" in both views. Example: with transType B2B the view
     * is B2BInwardSupplies, and an error named "reverseCharge" survives only if that name appears
     * in annotatedFields under B2BInwardSupplies.
     */
    @JsonView({B2BInwardSupplies.class, UnregInwardSupplies.class})
    @JsonProperty("errors")
    public List<ValidationError> errors() {
        if (transType == null) {
            return Collections.emptyList();
        } else {
            // The switch assigns this exactly once on every path that continues, which keeps it
            // effectively final so the filter lambda can capture it.
            Class jsonView;
            switch (transType) {
                case B2B:
                    jsonView = B2BInwardSupplies.class;
                    break;
                case B2B_UR:
                    jsonView = UnregInwardSupplies.class;
                    break;
                default:
                    // Reached for any InwardTransactionType other than B2B or B2B_UR, so
                    // serializing or validating such a row through errors() fails instead of
                    // returning a list.
                    throw new RuntimeException(String.format("Not supporting transaction type %s", transType));
            }

            // getErrors() comes from Validatable. The filter needs annotatedFields to hold an
            // entry for the chosen view; a missing entry makes get return null and the call on it
            // fail.
            return getErrors()
                    .stream()
                    .filter(error -> annotatedFields.get(jsonView).contains(error.getName()))
                    .collect(Collectors.toList());
        }
    }

    /**
     * Builds a totals row. Every argument after recordCount is a BigDecimal, so callers bind them
     * purely by position, and swapping two amounts compiles without complaint. Fields not passed
     * here, including the other key parts, stay null.
     */
    public B2BUnregInwardSupplies(Long recordCount,
                                  BigDecimal taxableValue,
                                  BigDecimal cessAmount,
                                  BigDecimal cgstAmount,
                                  BigDecimal sgstAmount,
                                  BigDecimal igstAmount,
                                  BigDecimal availedItcIgstAmount,
                                  BigDecimal availedItcCgstAmount,
                                  BigDecimal availedItcSgstAmount,
                                  BigDecimal availedItcCessAmount) {
        // The count is turned into a label held in invoiceNumber; for example, 12 becomes "12
        // rows". The conversion is routed through CommonUtils.nullSafe with the formatter.
        this.invoiceNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.availedItcIgstAmount = availedItcIgstAmount;
        this.availedItcCgstAmount = availedItcCgstAmount;
        this.availedItcSgstAmount = availedItcSgstAmount;
        this.availedItcCessAmount = availedItcCessAmount;
    }

    /**
     * Sets only supplierGstin among the key fields; invoiceMonth, invoiceYear, companyId and
     * gstTaxPercentage are left null.
     */
    public B2BUnregInwardSupplies(String invoiceNumber, Date invoiceDate, BigDecimal invoiceValue,
                                  BigDecimal taxableValue, BigDecimal cessAmount, BigDecimal cgstAmount,
                                  BigDecimal sgstAmount, BigDecimal igstAmount, String supplierGstin) {
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.invoiceValue = invoiceValue;
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.supplierGstin = supplierGstin;
    }

    @JsonIgnore
    @Override
    public List<? super Validator> getValidators() {
        // The field names are passed as strings, so renaming cgstAmount or sgstAmount without
        // updating these literals breaks the link between validator and fields without any compile
        // error.
        return Arrays.asList(
                new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply())
        );
    }

    @ConstructorProperties({ "invoiceNumber", "invoiceDate", "invoiceValue", "placeOfSupply", "supplyType", "gstTaxPercentage", "taxableValue", "cessAmount", "cgstAmount", "sgstAmount", "igstAmount", "supplierGstin", "reverseCharge", "invoiceType", "supplierName", "sgstPercentage", "cgstPercentage", "igstPercentage", "transType", "itcEligibility", "availedItcIgstAmount", "availedItcCgstAmount", "availedItcSgstAmount", "availedItcCessAmount", "importPortCode", "importDocumentType", "invoiceMonth", "invoiceYear", "companyId", "lastUpdatedAt" })
    public B2BUnregInwardSupplies(String invoiceNumber, Date invoiceDate, BigDecimal invoiceValue, Integer placeOfSupply, FilingSupplyType supplyType, BigDecimal gstTaxPercentage, BigDecimal taxableValue, BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount, String supplierGstin, Boolean reverseCharge, InvoiceType invoiceType, String supplierName, BigDecimal sgstPercentage, BigDecimal cgstPercentage, BigDecimal igstPercentage, InwardTransactionType transType, ItcEligibility itcEligibility, BigDecimal availedItcIgstAmount, BigDecimal availedItcCgstAmount, BigDecimal availedItcSgstAmount, BigDecimal availedItcCessAmount, String importPortCode, ImportDocumentType importDocumentType, Integer invoiceMonth, Integer invoiceYear, Long companyId, Timestamp lastUpdatedAt) {
        // Assigns every instance field in declaration order, so an instance built this way has no
        // field left at its default.
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.invoiceValue = invoiceValue;
        this.placeOfSupply = placeOfSupply;
        this.supplyType = supplyType;
        this.gstTaxPercentage = gstTaxPercentage;
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.supplierGstin = supplierGstin;
        this.reverseCharge = reverseCharge;
        this.invoiceType = invoiceType;
        this.supplierName = supplierName;
        this.sgstPercentage = sgstPercentage;
        this.cgstPercentage = cgstPercentage;
        this.igstPercentage = igstPercentage;
        this.transType = transType;
        this.itcEligibility = itcEligibility;
        this.availedItcIgstAmount = availedItcIgstAmount;
        this.availedItcCgstAmount = availedItcCgstAmount;
        this.availedItcSgstAmount = availedItcSgstAmount;
        this.availedItcCessAmount = availedItcCessAmount;
        this.importPortCode = importPortCode;
        this.importDocumentType = importDocumentType;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
