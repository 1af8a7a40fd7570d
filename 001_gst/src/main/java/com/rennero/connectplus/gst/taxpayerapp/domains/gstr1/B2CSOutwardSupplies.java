/*
 * Maps one row of the view_gst_b2cs_sale_details view to a JPA entity keyed by seven @Id columns,
 * which B2CSOutwardSuppliesPk mirrors. Univocity fills the same fields from the input columns
 * named in @Parsed, and Jackson writes them out through the custom serializers. Only some fields
 * are parsed: the delivery, place, rate, taxable, cess and e-commerce values. The three tax
 * amounts come from the view or the constructors. getValidators plugs the entity into the
 * Validatable checks.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.DeliveryType;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.univocity.parsers.annotations.Parsed;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "view_gst_b2cs_sale_details")
@IdClass(B2CSOutwardSuppliesPk.class)
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class B2CSOutwardSupplies implements Validatable<B2CSOutwardSupplies>, TaxDetailsProvider {
    /**
     * Sets delivery, place, rates, amounts and e-commerce GSTIN, but leaves the key fields
     * invoiceMonth, invoiceYear and companyId null; the Lombok setters must supply them. The
     * argument order differs from the field order: ecommerceGstIn comes last, after
     * applicableTaxRate.
     */
    public B2CSOutwardSupplies(DeliveryType deliveryType, Integer placeOfSupply, BigDecimal gstTaxPercentage,
                               BigDecimal taxableValue, BigDecimal cessAmount, BigDecimal cgstAmount,
                               BigDecimal sgstAmount, BigDecimal igstAmount,
                               BigDecimal applicableTaxRate, String ecommerceGstIn) {
        this.deliveryType = deliveryType;
        this.placeOfSupply = placeOfSupply;
        this.gstTaxPercentage = gstTaxPercentage;
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.ecommerceGstIn = ecommerceGstIn;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
        this.applicableTaxRate = applicableTaxRate;
    }

    /**
     * EnumType.STRING stores this by constant name, so renaming a DeliveryType constant stops
     * existing rows from mapping.
     */
    @Id
    @Column(name="delivery_type")
    @Parsed(field = "DELIVERY_TYPE") @Enumerated(EnumType.STRING)
    private DeliveryType deliveryType;

    @Id
    @Column(name="place_of_supply") @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @Parsed(field = "PLACE_OF_SUPPLY")
    private Integer placeOfSupply;

    @Id
    @Column(name="gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class) @Parsed(field = "TAX_RATE")
    private BigDecimal gstTaxPercentage;

    @Column(name="taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class) @Parsed(field = "TAXABLE_VALUE")
    private BigDecimal taxableValue;

    @Column(name="cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class) @Parsed(field = "CESS_AMOUNT")
    private BigDecimal cessAmount;

    /**
     * Part of the key, so two rows that differ only in e-commerce GSTIN remain separate entities.
     */
    @Id
    @Column(name="ecommerce_gstin")
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableStringType")
    @Parsed(field = "ECOMMERCE_GSTIN") private String ecommerceGstIn;

    @Column(name="cgst_amount") @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cgstAmount;

    @Column(name="sgst_amount") @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal sgstAmount;

    @Column(name="igst_amount") @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal igstAmount;

    @Column(name="applicable_tax_rate")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class) @Parsed(field = "APPLICABLE_TAX_RATE")
    private BigDecimal applicableTaxRate;

    @Id
    @Column(name = "invoice_month") private Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year") private Integer invoiceYear;

    @Id
    @Column(name = "company_id") private Long companyId;


    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        return Collections.singletonList(new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply()));
    }

    /**
     * Sets only the five amount fields; every key, rate and e-commerce field stays null.
     */
    public B2CSOutwardSupplies(BigDecimal taxableValue, BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
        this.taxableValue = taxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }
}
