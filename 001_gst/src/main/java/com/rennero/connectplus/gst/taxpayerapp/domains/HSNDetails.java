/*
 * Holds one summary row of GST (Indian goods and services tax) figures for an HSN/SAC code, item
 * and unit of measure, within a month, year and company. Rows enter in three ways: a CSV file
 * whose column headers are mapped by @Parsed, JSON bound through the @ConstructorProperties
 * constructor, or the amounts-only constructor. The row leaves as JSON, where each amount goes
 * through a custom serializer. Bean Validation checks the code pattern and a non-negative
 * quantity, and getValidators adds no further validators.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.models.UnitOfMeasure;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.RemoveSpecialCharactersSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.UnitOfMeasureSerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

@MappedSuperclass
public class HSNDetails implements Validatable<HSNDetails> {

    /**
     * The pattern accepts an empty string or up to eight digits, so "99843100" passes and "9984A"
     * or a nine-digit code fails. Bean Validation treats null as valid here. The CSV header is
     * read as "HSC_SAC_CODE", not as the column name.
     */
    @Id
    @Column(name = "hsn_sac_code")
    @Parsed(field = "HSC_SAC_CODE")
    @Pattern(regexp = "(|\\d{0,8})")
    protected String hsnSacCode;

    @Id
    @Column(name = "item_name")
    @Parsed(field = "DESCRIPTION")
    @JsonSerialize(using = RemoveSpecialCharactersSerializer.class)
    protected String itemName;

    /**
     * The unit is stored as the enum constant's name. Renaming a constant would leave existing
     * rows unreadable, while reordering the constants is harmless.
     */
    @Id
    @Column(name = "unit_of_measure")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = UnitOfMeasureSerializer.class)
    @Parsed(field = "UQC")
    protected UnitOfMeasure unitOfMeasure;

    @Column(name = "total_quantity")
    @Parsed(field = "TOTAL_QUANTITY")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Min(0)
    protected BigDecimal totalQuantity;

    @Column(name = "total_value")
    @Parsed(field = "TOTAL_VALUE")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal totalValue;

    @Column(name = "taxable_value")
    @Parsed(field = "TAXABLE_VALUE")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal taxableValue;

    @Column(name = "igst_amount")
    @Parsed(field = "IGST_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal igstAmount;

    @Column(name = "cgst_amount")
    @Parsed(field = "CGST_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal cgstAmount;

    @Column(name = "sgst_amount")
    @Parsed(field = "SGST_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal sgstAmount;

    @Column(name = "cess_amount")
    @Parsed(field = "CESS_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal cessAmount;

    @Id
    @Column(name = "invoice_month")
    protected Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year")
    protected Integer invoiceYear;

    @Id
    @Column(name = "company_id")
    protected Long companyId;

    @Column(name = "nil_or_exempted_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    protected BigDecimal nilOrExemptedAmount;

    /**
     * Sets only the eight amounts and leaves every key field null. The nil/exempted amount is the
     * fourth argument here, not the last. Since every argument is a BigDecimal, swapping two of
     * them still compiles and silently misplaces the values.
     */
    public HSNDetails(BigDecimal totalQuantity, BigDecimal totalValue, BigDecimal taxableValue,
                         BigDecimal nilOrExemptedAmount, BigDecimal igstAmount, BigDecimal cgstAmount,
                         BigDecimal sgstAmount, BigDecimal cessAmount) {
        this.totalQuantity = totalQuantity;
        this.totalValue = totalValue;
        this.taxableValue = taxableValue;
        this.nilOrExemptedAmount = nilOrExemptedAmount;
        this.igstAmount = igstAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.cessAmount = cessAmount;
    }

    /**
     * Fills the code, item, unit and amounts, but leaves month, year and company null. The
     * nil/exempted amount comes last here, unlike in the amounts-only constructor.
     */
    public HSNDetails(String hsnSacCode, String itemName, UnitOfMeasure unitOfMeasure,
                         BigDecimal totalQuantity, BigDecimal totalValue, BigDecimal taxableValue,
                         BigDecimal igstAmount, BigDecimal cgstAmount, BigDecimal sgstAmount,
                         BigDecimal cessAmount, BigDecimal nilOrExemptedAmount) {
        this.hsnSacCode = hsnSacCode;
        this.itemName = itemName;
        this.unitOfMeasure = unitOfMeasure;
        this.totalQuantity = totalQuantity;
        this.totalValue = totalValue;
        this.taxableValue = taxableValue;
        this.nilOrExemptedAmount = nilOrExemptedAmount;
        this.igstAmount = igstAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.cessAmount = cessAmount;
    }

    /**
     * No extra validators apply to this type. The returned list is immutable, so callers cannot
     * add entries to it.
     */
    @Override
    public List<? super Validator> getValidators() {
        return Collections.emptyList();
    }

    /**
     * Jackson matches JSON property names to these parameters by their position in the list.
     * Reordering either the names or the parameters, but not both, would bind values to the wrong
     * fields.
     */
    @ConstructorProperties({"hsnSacCode", "itemName", "unitOfMeasure", "totalQuantity", "totalValue", "taxableValue",
            "igstAmount", "cgstAmount", "sgstAmount", "cessAmount", "invoiceMonth", "invoiceYear", "companyId",
            "nilOrExemptedAmount"})
    public HSNDetails(String hsnSacCode, String itemName, UnitOfMeasure unitOfMeasure, BigDecimal totalQuantity,
                      BigDecimal totalValue, BigDecimal taxableValue, BigDecimal igstAmount, BigDecimal cgstAmount,
                      BigDecimal sgstAmount, BigDecimal cessAmount, Integer invoiceMonth, Integer invoiceYear,
                      Long companyId, BigDecimal nilOrExemptedAmount) {
        this.hsnSacCode = hsnSacCode;
        this.itemName = itemName;
        this.unitOfMeasure = unitOfMeasure;
        this.totalQuantity = totalQuantity;
        this.totalValue = totalValue;
        this.taxableValue = taxableValue;
        this.igstAmount = igstAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.cessAmount = cessAmount;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
        this.nilOrExemptedAmount = nilOrExemptedAmount;
    }

    /**
     * JPA and bean-based CSV parsing both create the object through this constructor and then fill
     * its fields.
     */
    public HSNDetails() {

    }

    public String getHsnSacCode() {
        return hsnSacCode;
    }

    public String getItemName() {
        return itemName;
    }

    public UnitOfMeasure getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }

    public BigDecimal getTotalValue() {
        return totalValue;
    }

    public BigDecimal getTaxableValue() {
        return taxableValue;
    }

    public BigDecimal getIgstAmount() {
        return igstAmount;
    }

    public BigDecimal getCgstAmount() {
        return cgstAmount;
    }

    public BigDecimal getSgstAmount() {
        return sgstAmount;
    }

    public BigDecimal getCessAmount() {
        return cessAmount;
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

    public BigDecimal getNilOrExemptedAmount() {
        return nilOrExemptedAmount;
    }
}
