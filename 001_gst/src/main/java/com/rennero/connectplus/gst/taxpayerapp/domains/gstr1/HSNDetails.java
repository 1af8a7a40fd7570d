/*
 * JPA entity for one summary row of the view_gstr1_hsn_sac_summary table, holding quantities and
 * tax amounts for an HSN/SAC code, item name and unit in a given company and month. Identity comes
 * from six @Id fields (code, item name, unit, month, year and company), which JPA pairs by name
 * with properties of HSNDetailsPk. The same class serves as a univocity row bean: @Parsed names
 * the input header for each column, and Jackson writes the amounts through custom serializers.
 * Period, company and nil/exempted amount have no @Parsed, so parsed rows keep them null until
 * code sets them.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.models.UnitOfMeasure;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.RemoveSpecialCharactersSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.UnitOfMeasureSerializer;
import com.univocity.parsers.annotations.Parsed;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "view_gstr1_hsn_sac_summary")
@IdClass(HSNDetailsPk.class)
@AllArgsConstructor
@Getter
@Setter
public class HSNDetails implements Validatable {

    @Id
    @Column(name = "hsn_sac_code")
    @Parsed(field = "HSC_SAC_CODE")
    @Pattern(regexp = "\\d{0,8}")
    private String hsnSacCode;

    @Id
    @Column(name = "item_name")
    @Parsed(field = "DESCRIPTION")
    @JsonSerialize(using = RemoveSpecialCharactersSerializer.class)
    private String itemName;

    @Id
    @Column(name = "unit_of_measure")
    @Enumerated(EnumType.STRING)
    @JsonSerialize(using = UnitOfMeasureSerializer.class)
    @Parsed(field = "UQC")
    private UnitOfMeasure unitOfMeasure;

    @Column(name = "total_quantity")
    @Parsed(field = "TOTAL_QUANTITY")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Min(0)
    private BigDecimal totalQuantity;

    @Column(name = "total_value")
    @Parsed(field = "TOTAL_VALUE")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal totalValue;

    @Column(name = "taxable_value")
    @Parsed(field = "TAXABLE_VALUE")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @Column(name = "igst_amount")
    @Parsed(field = "IGST_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal igstAmount;

    @Column(name = "cgst_amount")
    @Parsed(field = "CGST_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cgstAmount;

    @Column(name = "sgst_amount")
    @Parsed(field = "SGST_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal sgstAmount;

    @Column(name = "cess_amount")
    @Parsed(field = "CESS_AMOUNT")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cessAmount;

    /**
     * The period and company are key columns, so the same code, item and unit can appear once per
     * company per month and year.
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
     * Only the full-field constructor and the totals-only constructor can set this value; the
     * keyed constructor and CSV parsing leave it null.
     */
    @Column(name = "nil_or_exempted_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal nilOrExemptedAmount;

    /**
     * Builds a keyless totals row with all six key fields null. Its argument order puts
     * nilOrExemptedAmount before igstAmount, which differs from the field order, so positional
     * callers must follow this signature.
     */
    public HSNDetails(BigDecimal totalQuantity, BigDecimal totalValue, BigDecimal taxableValue,
            BigDecimal nilOrExemptedAmount, BigDecimal igstAmount, BigDecimal cgstAmount, BigDecimal sgstAmount,
            BigDecimal cessAmount) {
        this.totalQuantity = totalQuantity;
        this.totalValue = totalValue;
        this.taxableValue = taxableValue;
        this.nilOrExemptedAmount = nilOrExemptedAmount;
        this.igstAmount = igstAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.cessAmount = cessAmount;
    }

    public HSNDetails(String hsnSacCode, String itemName, UnitOfMeasure unitOfMeasure, BigDecimal totalQuantity,
            BigDecimal totalValue, BigDecimal taxableValue, BigDecimal igstAmount, BigDecimal cgstAmount,
            BigDecimal sgstAmount, BigDecimal cessAmount, Integer invoiceMonth, Integer invoiceYear, Long companyId) {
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
    }

    /**
     * JPA needs a no-argument constructor to build entities when it reads rows.
     */
    public HSNDetails() {
    }

}
