/*
 * Maps a row of view_gst_advance_received to a JPA entity keyed by place of supply, tax
 * percentage, invoice month, invoice year and company, and lets univocity bind CSV columns and
 * Jackson write the amounts as JSON. AdvanceReceivedPk mirrors the five key fields through
 * @IdClass, so their names and types must stay in step. getValidators attaches an
 * InterStateSupplyValidator to the CGST and SGST fields.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.TaxDetailsProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.Validatable;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.PlaceOfSupplySerializer;
import com.rennero.connectplus.gst.taxpayerapp.validators.InterStateSupplyValidator;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Type;

@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"placeOfSupply", "gstTaxPercentage", "receivedTaxableValue", "cessAmount", "cgstAmount", "sgstAmount", "igstAmount", "applicableTaxRate", "invoiceMonth", "invoiceYear", "companyId"})))
@NoArgsConstructor
@Entity
@Table(name = "view_gst_advance_received")
@IdClass(AdvanceReceivedPk.class)
public class AdvanceReceived implements Validatable<AdvanceReceived>, TaxDetailsProvider {
    // This key field is read and written through a custom Hibernate type instead of the default
    // Integer mapping.
    @Id
    @Column(name = "place_of_supply")
    @JsonSerialize(using = PlaceOfSupplySerializer.class)
    @Type(type = "com.rennero.connectplus.gst.taxpayerapp.repo.types.NullableIntegerType")
    @Parsed(field = {"PLACE_OF_SUPPLY"})
    private Integer placeOfSupply;

    @Id
    @Column(name = "gst_tax_percentage")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = {"TAX_RATE"})
    private BigDecimal gstTaxPercentage;

    @Column(name = "received_taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = {"RECEIVED_TAXABLE_VALUE"})
    private BigDecimal receivedTaxableValue;

    @Column(name = "cess_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = {"CESS_AMOUNT"})
    private BigDecimal cessAmount;

    // No @Parsed header is given for CGST, SGST or IGST, so univocity leaves these null when
    // binding a CSV row, and the month, year and company key fields below stay null the same way.
    @Column(name = "cgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal cgstAmount;

    @Column(name = "sgst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal sgstAmount;

    @Column(name = "igst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal igstAmount;

    @Column(name = "applicable_tax_rate")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = {"APPLICABLE_TAX_RATE"})
    private BigDecimal applicableTaxRate;

    @Id
    @Column(name = "invoice_month")
    private Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year")
    private Integer invoiceYear;

    @Id
    @Column(name = "company_id")
    private Long companyId;

    // Fills only the amount fields; key fields and applicableTaxRate stay null.
    public AdvanceReceived(BigDecimal receivedTaxableValue, BigDecimal cessAmount, BigDecimal cgstAmount, BigDecimal sgstAmount, BigDecimal igstAmount) {
        this.receivedTaxableValue = receivedTaxableValue;
        this.cessAmount = cessAmount;
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
        this.igstAmount = igstAmount;
    }

    // @JsonIgnore keeps this out of JSON output. Each call builds a new fixed-size list from
    // Arrays.asList, so isInterStateSupply() is evaluated against the entity's current values and
    // adding an element throws UnsupportedOperationException.
    @Override
    @JsonIgnore
    public List<? super Validator> getValidators() {
        return Arrays.asList(new Validator[]{new InterStateSupplyValidator("cgstAmount", "sgstAmount", isInterStateSupply())});
    }
}
