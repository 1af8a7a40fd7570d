/*
 * A JPA entity for one row of a sale-detail view, covering GSTR-1 outward supplies of three kinds:
 * B2B, B2CL and exports. The same class is filled from CSV through univocity @Parsed column names,
 * loaded and saved through JPA, and written as JSON through Jackson views. Each field's @JsonView
 * list decides which of the three report shapes shows it. Validation combines the field
 * annotations with the validators from getValidators(). errors() then keeps only the errors for
 * fields in the view that transType selects, using a field-name map built once for the class.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.ExportType;
import com.rennero.connectplus.gst.taxpayerapp.models.InvoiceType;
import com.rennero.connectplus.gst.taxpayerapp.models.OutwardTransactionType;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.repo.types.OutwardTransactionTypeConverter;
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
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckLength;
import com.rennero.connectplus.gst.taxpayerapp.validators.CheckSGSTPercentage;
import com.rennero.connectplus.gst.taxpayerapp.validators.ExportShippingDateValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;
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
import javax.persistence.Convert;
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
@Table(name = "view_gst_inv_wise_sale_dtl")
@IdClass(B2BExportB2CLOutwardSuppliesPk.class)
public class B2BExportB2CLOutwardSupplies implements Validatable<B2BExportB2CLOutwardSupplies>, TaxDetailsProvider  {

    /**
     * Built once when the class is initialised and shared by every instance. errors() looks it up
     * with the view class chosen from transType and keeps an error only if its name appears in
     * that view's list.
     */
    static Map<Class, List<String>> annotatedFields = AnnotationUtils.getFieldNamesForJsonView(B2BExportB2CLOutwardSupplies.class);

    /**
     * Part of the key. The pattern allows 1 to 16 letters, digits, slashes or hyphens, so "A-12/7"
     * passes while "A 12" fails on the space and a 17-character number fails on length.
     */
    @Id
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "invoice_number")
    @Parsed(field = "INVOICE_NUMBER")
    @Pattern(regexp = "[a-zA-Z0-9/\\-]{1,16}")
    private String invoiceNumber;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "invoice_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @Parsed(field = "INVOICE_DATE")
    private Date invoiceDate;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "invoice_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "INVOICE_VALUE")
    private BigDecimal invoiceValue;

    /**
     * Stored through a custom Hibernate type and hidden from the Exports view. Its getter also
     * satisfies TaxDetailsProvider.
     */
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class})
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Parsed(field = "PLACE_OF_SUPPLY")
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    private Integer placeOfSupply;

    /**
     * Part of the key, so one invoice billed at two rates becomes two rows. It is read from the
     * CSV column TAX_RATE, not a column named after the field.
     */
    @Id
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "TAX_RATE")
    private BigDecimal gstTaxPercentage;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "TAXABLE_VALUE")
    private BigDecimal taxableValue;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "CESS_AMOUNT")
    private BigDecimal cessAmount;

    /**
     * The GSTIN check is skipped when the value is null, so a row with no e-commerce operator
     * still validates. The field is not shown in the Exports view.
     */
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class})
    @Column(name = "ecommerce_gstin")
    @Parsed(field = "ECOMMERCE_GSTIN")
    @CheckGSTIN(skipIfNull = true)
    private String ecommerceGstIn;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "cgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cgstAmount;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "sgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal sgstAmount;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "igst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal igstAmount;

    /**
     * Shown only in the B2CL view and never read from CSV.
     */
    @Column(name = "uin")
    @JsonView(Views.B2CLOutwardSupplies.class)
    private String uin;

    @Column(name = "shipping_bill_port_code")
    @JsonView(Views.Exports.class)
    @Parsed(field = "SHIPPING_BILL_PORT_CODE")
    private String shippingBillPortCode;

    /**
     * Between 3 and 7 characters: "12345" passes and "12" fails.
     */
    @Column(name = "shipping_bill_no")
    @JsonView(Views.Exports.class)
    @Parsed(field = "SHIPPING_BILL_NO")
    @CheckLength(message = "Shipping bill number length should be min 3 and max 7 characters", min = 3, max = 7)
    private String shippingBillNo;

    /**
     * Checked by ExportShippingDateValidator, which receives this field's name as a string.
     */
    @Column(name = "shipping_bill_date")
    @JsonSerialize(using = DateWithoutTimeSerializer.class)
    @JsonView(Views.Exports.class)
    @Parsed(field = "SHIPPING_BILL_DATE")
    private Date shippingBillDate;

    @JsonView(Views.B2BOutwardSupplies.class)
    @Parsed(field = "CUSTOMER_GSTIN")
    @Column(name = "customer_gstin")
    @NotNull
    @CheckGSTIN
    private String customerGstIn;

    @JsonView(Views.B2BOutwardSupplies.class)
    @Column(name = "reverse_charge")
    @JsonSerialize(using = BooleanSerializer.class)
    @Parsed(field = "REVERSE_CHARGE")
    private Boolean reverseCharge;

    /**
     * Persisted as the enum constant's name, so renaming a constant breaks rows already stored
     * under the old name.
     */
    @JsonView(Views.B2BOutwardSupplies.class)
    @Column(name = "invoice_type")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = InvoiceTypeSerializer.class)
    @Parsed(field = "INVOICE_TYPE")
    private InvoiceType invoiceType;

    /**
     * Up to 99 characters with none of { } [ ] : > < " or backtick. The empty string is allowed.
     * "Blue Traders" passes; "A:B" fails on the colon.
     */
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class})
    @Column(name = "customer_name")
    @Parsed(field = "RECEIVER_NAME")
    @Pattern(regexp = "[^{}\\[\\]:><\"`]{0,99}")
    private String customerName;

    /**
     * The SGST, CGST and IGST rates are not read from CSV. Each carries its own percentage check,
     * and those checks run whatever the transaction type.
     */
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "sgst_percentage")
    @CheckSGSTPercentage
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal sgstPercentage;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "cgst_percentage")
    @CheckCGSTPercentage
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cgstPercentage;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "igst_percentage")
    @CheckIGSTPercentage
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal igstPercentage;

    /**
     * Stored as the enum name and shown only in the Exports view.
     */
    @Column(name = "export_type")
    @Enumerated(EnumType.STRING)
    @JsonView(Views.Exports.class)
    @Parsed(field = "EXPORT_TYPE")
    private ExportType exportType;

    /**
     * Not read from CSV and converted to a column value by OutwardTransactionTypeConverter. Its
     * value decides which view errors() filters by, and a null value makes errors() report
     * nothing.
     */
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "trans_type")
    @Convert(converter = OutwardTransactionTypeConverter.class)
    private OutwardTransactionType transType;

    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "applicable_tax_rate")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "APPLICABLE_TAX_RATE")
    private BigDecimal applicableTaxRate;

    @Id
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "invoice_month")
    private Integer invoiceMonth;

    @Id
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "invoice_year")
    private Integer invoiceYear;

    @Id
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @Column(name = "company_id")
    private Long companyId;

    /**
     * Published as the JSON property "errors" in all three views. It runs the full validation each
     * time it is called, then narrows the result to the fields the current view shows.
     */
    @JsonView({Views.B2BOutwardSupplies.class, Views.B2CLOutwardSupplies.class, Views.Exports.class})
    @JsonProperty("errors")
    public List<ValidationError> errors() {

        // With no transaction type there is no view to filter by, so validation is skipped
        // altogether.
        if(transType == null) {
            return Collections.emptyList();
        }

        Class jsonView;
        // B2B, B2CL and Export each map to their view class. Any other constant of
        // OutwardTransactionType reaches the default case and throws, so adding a constant there
        // requires a case here.
        switch (transType) {
            case B2B:
                jsonView = Views.B2BOutwardSupplies.class;
                break;
            case B2CL:
                jsonView = Views.B2CLOutwardSupplies.class;
                break;
            case Export:
                jsonView = Views.Exports.class;
                break;
            default:
                throw new RuntimeException(String.format("Not supporting transaction type %s", transType));
        }

        // Only report errors for fields visible in this transaction type's view
        return getErrors().stream()
                .filter(error -> annotatedFields.get(jsonView).contains(error.getName()))
                .collect(Collectors.toList());
    }

    // Summary row: the invoice number column carries the record count
    public B2BExportB2CLOutwardSupplies(Long recordCount, BigDecimal taxableValue, BigDecimal cessAmount,
                                        BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
        // Summary row: only the record count and the five totals are set. A count of 12 becomes
        // the invoice number "12 rows". Every other field, transType included, stays null, so
        // errors() returns an empty list for such a row.
        this.invoiceNumber = CommonUtils.nullSafe(recordCount, count -> String.format("%d rows", count));
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    /**
     * Holds only the two dates and leaves every other field null.
     */
    public B2BExportB2CLOutwardSupplies(Date invoiceDate, Date shippingBillDate) {
        this.invoiceDate = invoiceDate;
        this.shippingBillDate = shippingBillDate;
    }

    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        // isInterStateSupply() is evaluated when the list is built. A list obtained earlier keeps
        // the flag from that moment even if the row changes afterwards. Both validators refer to
        // fields by name as strings.
        return Arrays.asList(new Validator[]{
                new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply()),
                new ExportShippingDateValidator("shippingBillDate")});
    }

    /**
     * The names map parameters, in order, to properties for tools that build objects through this
     * constructor. Any change to the parameter list needs the same change here, or values land in
     * the wrong fields.
     */
    @ConstructorProperties({"invoiceNumber", "invoiceDate", "invoiceValue", "placeOfSupply", "gstTaxPercentage", "taxableValue", "cessAmount", "ecommerceGstIn", "cgstAmount", "sgstAmount", "igstAmount", "uin", "shippingBillPortCode", "shippingBillNo", "shippingBillDate", "customerGstIn", "reverseCharge", "invoiceType", "customerName", "sgstPercentage", "cgstPercentage", "igstPercentage", "exportType", "transType", "applicableTaxRate", "invoiceMonth", "invoiceYear", "companyId"})
    public B2BExportB2CLOutwardSupplies(String invoiceNumber, Date invoiceDate, BigDecimal invoiceValue, Integer placeOfSupply, BigDecimal gstTaxPercentage, BigDecimal taxableValue, BigDecimal cessAmount, String ecommerceGstIn, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount, String uin, String shippingBillPortCode, String shippingBillNo, Date shippingBillDate, String customerGstIn, Boolean reverseCharge, InvoiceType invoiceType, String customerName, BigDecimal sgstPercentage, BigDecimal cgstPercentage, BigDecimal igstPercentage, ExportType exportType, OutwardTransactionType transType, BigDecimal applicableTaxRate, Integer invoiceMonth, Integer invoiceYear, Long companyId) {
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.invoiceValue = invoiceValue;
        this.placeOfSupply = placeOfSupply;
        this.gstTaxPercentage = gstTaxPercentage;
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.ecommerceGstIn = ecommerceGstIn;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.uin = uin;
        this.shippingBillPortCode = shippingBillPortCode;
        this.shippingBillNo = shippingBillNo;
        this.shippingBillDate = shippingBillDate;
        this.customerGstIn = customerGstIn;
        this.reverseCharge = reverseCharge;
        this.invoiceType = invoiceType;
        this.customerName = customerName;
        this.sgstPercentage = sgstPercentage;
        this.cgstPercentage = cgstPercentage;
        this.igstPercentage = igstPercentage;
        this.exportType = exportType;
        this.transType = transType;
        this.applicableTaxRate = applicableTaxRate;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

    public B2BExportB2CLOutwardSupplies() {
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public Date getInvoiceDate() {
        return this.invoiceDate;
    }

    public BigDecimal getInvoiceValue() {
        return this.invoiceValue;
    }

    /**
     * Also implements the TaxDetailsProvider method, as do the CGST, SGST and IGST amount getters
     * and getCompanyId.
     */
    @Override
    public Integer getPlaceOfSupply() {
        return this.placeOfSupply;
    }

    public BigDecimal getGstTaxPercentage() {
        return this.gstTaxPercentage;
    }

    public BigDecimal getTaxableValue() {
        return this.taxableValue;
    }

    public BigDecimal getCessAmount() {
        return this.cessAmount;
    }

    public String getEcommerceGstIn() {
        return this.ecommerceGstIn;
    }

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

    public String getUin() {
        return this.uin;
    }

    public String getShippingBillPortCode() {
        return this.shippingBillPortCode;
    }

    public String getShippingBillNo() {
        return this.shippingBillNo;
    }

    public Date getShippingBillDate() {
        return this.shippingBillDate;
    }

    public String getCustomerGstIn() {
        return this.customerGstIn;
    }

    public Boolean getReverseCharge() {
        return this.reverseCharge;
    }

    public InvoiceType getInvoiceType() {
        return this.invoiceType;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public BigDecimal getSgstPercentage() {
        return this.sgstPercentage;
    }

    public BigDecimal getCgstPercentage() {
        return this.cgstPercentage;
    }

    public BigDecimal getIgstPercentage() {
        return this.igstPercentage;
    }

    public ExportType getExportType() {
        return this.exportType;
    }

    /**
     * The value returned here is what errors() switches on to choose a view.
     */
    public OutwardTransactionType getTransType() {
        return this.transType;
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
     * Exposed to TaxDetailsProvider callers, and also one of the five key parts.
     */
    @Override
    public Long getCompanyId() {
        return this.companyId;
    }

    /**
     * Changing a key part such as the invoice number changes the entity's identity for JPA. A
     * managed entity whose key is altered no longer matches its stored row.
     */
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceValue(BigDecimal invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public void setPlaceOfSupply(Integer placeOfSupply) {
        this.placeOfSupply = placeOfSupply;
    }

    /**
     * Part of the key, like the invoice number.
     */
    public void setGstTaxPercentage(BigDecimal gstTaxPercentage) {
        this.gstTaxPercentage = gstTaxPercentage;
    }

    public void setTaxableValue(BigDecimal taxableValue) {
        this.taxableValue = taxableValue;
    }

    public void setCessAmount(BigDecimal cessAmount) {
        this.cessAmount = cessAmount;
    }

    public void setEcommerceGstIn(String ecommerceGstIn) {
        this.ecommerceGstIn = ecommerceGstIn;
    }

    /**
     * The CGST and SGST amounts feed the inter-state validator only when getValidators() is next
     * called.
     */
    public void setCgstAmount(BigDecimal cgstAmount) {
        this.cgstAmount = cgstAmount;
    }

    public void setSgstAmount(BigDecimal sgstAmount) {
        this.sgstAmount = sgstAmount;
    }

    public void setIgstAmount(BigDecimal igstAmount) {
        this.igstAmount = igstAmount;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setShippingBillPortCode(String shippingBillPortCode) {
        this.shippingBillPortCode = shippingBillPortCode;
    }

    public void setShippingBillNo(String shippingBillNo) {
        this.shippingBillNo = shippingBillNo;
    }

    public void setShippingBillDate(Date shippingBillDate) {
        this.shippingBillDate = shippingBillDate;
    }

    /**
     * The value is still validated as a GSTIN and as not null whatever the row's type, but only
     * B2B rows report those errors.
     */
    public void setCustomerGstIn(String customerGstIn) {
        this.customerGstIn = customerGstIn;
    }

    public void setReverseCharge(Boolean reverseCharge) {
        this.reverseCharge = reverseCharge;
    }

    public void setInvoiceType(InvoiceType invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setSgstPercentage(BigDecimal sgstPercentage) {
        this.sgstPercentage = sgstPercentage;
    }

    public void setCgstPercentage(BigDecimal cgstPercentage) {
        this.cgstPercentage = cgstPercentage;
    }

    public void setIgstPercentage(BigDecimal igstPercentage) {
        this.igstPercentage = igstPercentage;
    }

    public void setExportType(ExportType exportType) {
        this.exportType = exportType;
    }

    /**
     * Switching the type changes which fields errors() reports on. Setting it to null makes
     * errors() return an empty list.
     */
    public void setTransType(OutwardTransactionType transType) {
        this.transType = transType;
    }

    public void setApplicableTaxRate(BigDecimal applicableTaxRate) {
        this.applicableTaxRate = applicableTaxRate;
    }

    /**
     * Month, year and company id are key parts that CSV parsing never fills, so they are normally
     * set here.
     */
    public void setInvoiceMonth(Integer invoiceMonth) {
        this.invoiceMonth = invoiceMonth;
    }

    public void setInvoiceYear(Integer invoiceYear) {
        this.invoiceYear = invoiceYear;
    }

    /**
     * The last of the five key parts, also read through the TaxDetailsProvider getter.
     */
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
