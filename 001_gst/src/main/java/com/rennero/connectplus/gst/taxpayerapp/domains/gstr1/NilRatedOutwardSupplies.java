/*
 * Maps one row of view_gst_nil_rated_sales holding nil-rated, exempted and non-GST amounts for one
 * supply type, company, month and year, and also serves as a univocity parser bean and a Jackson
 * JSON source. The four @Id fields line up by name and type with NilRatedOutwardSuppliesPk, which
 * JPA requires for the composite id. Only the supply type and three amounts carry @Parsed, so a
 * row read from a file leaves month, year and company null until set through the setters.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.SupplyTypeSerializer;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "view_gst_nil_rated_sales")
@IdClass(NilRatedOutwardSuppliesPk.class)
public class NilRatedOutwardSupplies {

    /**
     * Stored as the enum constant name because of EnumType.STRING, so renaming a SupplyType
     * constant stops existing rows from mapping; the parser fills it from the DESCRIPTION column.
     */
    @Id
    @Column(name = "supply_type")
    @JsonSerialize(using = SupplyTypeSerializer.class)
    @Enumerated(EnumType.STRING)
    @Parsed(field = "DESCRIPTION")
    private SupplyType supplyType;

    @Column(name = "nil_rated_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "NIL_RATED_SUPPLIES")
    private BigDecimal nilRatedAmount;

    @Column(name = "exempted_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "EXEMPTED")
    private BigDecimal exemptedAmount;

    @Column(name = "non_gst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    @Parsed(field = "NON_GST")
    private BigDecimal nonGstAmount;

    @Column(name = "invoice_month")
    @Id
    private Integer invoiceMonth;

    @Column(name = "invoice_year")
    @Id
    private Integer invoiceYear;

    @Column(name = "company_id")
    @Id
    private Long companyId;

    /**
     * Sets only the three amounts; all four key fields stay null.
     */
    public NilRatedOutwardSupplies(BigDecimal nilRatedAmount, BigDecimal exemptedAmount, BigDecimal nonGstAmount) {
        this.nilRatedAmount = nilRatedAmount;
        this.exemptedAmount = exemptedAmount;
        this.nonGstAmount = nonGstAmount;
    }

    @ConstructorProperties({"supplyType", "nilRatedAmount", "exemptedAmount", "nonGstAmount",
            "invoiceMonth", "invoiceYear", "companyId"})
    public NilRatedOutwardSupplies(SupplyType supplyType, BigDecimal nilRatedAmount,
                                   BigDecimal exemptedAmount, BigDecimal nonGstAmount,
                                   Integer invoiceMonth, Integer invoiceYear, Long companyId) {
        this.supplyType = supplyType;
        this.nilRatedAmount = nilRatedAmount;
        this.exemptedAmount = exemptedAmount;
        this.nonGstAmount = nonGstAmount;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

    /**
     * JPA needs this no-argument constructor to create instances.
     */
    public NilRatedOutwardSupplies() {

    }
}
