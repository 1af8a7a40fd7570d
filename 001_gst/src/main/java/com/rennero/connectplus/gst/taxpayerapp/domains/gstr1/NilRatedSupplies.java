/*
 * JPA entity for the view_gst_nil_rated_sales table, with one row per supply type for a company in
 * a given month and year. The supply type, month, year and company form the key through
 * NilRatedSuppliesPk. Each row carries the nil-rated, exempted and non-GST amounts, which Jackson
 * writes through a custom serializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.SupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.SupplyTypeSerializer;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "view_gst_nil_rated_sales")
@IdClass(NilRatedSuppliesPk.class)
@AllArgsConstructor
@Getter
@Setter
public class NilRatedSupplies {

    @Id
    @Column(name = "supply_type")
    @JsonSerialize(using = SupplyTypeSerializer.class)
    @Enumerated(EnumType.STRING)
    private SupplyType supplyType;

    @Column(name = "nil_rated_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal nilRatedAmount;

    @Column(name = "exempted_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal exemptedAmount;

    @Column(name = "non_gst_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal nonGstAmount;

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
     * Sets only the three amounts and leaves the supply type, period and company null, so the
     * object has no key.
     */
    public NilRatedSupplies(BigDecimal nilRatedAmount, BigDecimal exemptedAmount, BigDecimal nonGstAmount) {
        this.nilRatedAmount = nilRatedAmount;
        this.exemptedAmount = exemptedAmount;
        this.nonGstAmount = nonGstAmount;
    }

    /**
     * JPA uses this no-argument constructor when it loads rows.
     */
    public NilRatedSupplies() {
    }
}
