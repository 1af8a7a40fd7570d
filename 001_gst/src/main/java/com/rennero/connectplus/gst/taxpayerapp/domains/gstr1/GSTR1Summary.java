/*
 * Maps one row of view_gst_1_summary, holding a taxable value, tax amount and invoice count for
 * one company in one month and year. The three @Id fields form a composite id through
 * GSTRSummaryPk, whose fields JPA matches to the @Id attributes here by name, so renaming month,
 * year or companyId means changing that class too. Both amounts are written to JSON through
 * BigDecimalTwoRupeesSerializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.domains.GSTRSummaryPk;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.BigDecimalTwoRupeesSerializer;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "view_gst_1_summary")
@IdClass(GSTRSummaryPk.class)
public class GSTR1Summary {
    @Column(name = "taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @Column(name = "tax_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    @Column(name = "invoice_count")
    private Long invoiceCount;

    @Column(name = "invoice_month")
    @Id
    private Integer month;

    @Column(name = "invoice_year")
    @Id
    private Integer year;

    @Column(name = "company_id")
    @Id
    private Long companyId;

    /**
     * Sets only the three figures and leaves month, year and companyId null, so an instance built
     * this way has no identity until those are set.
     */
    public GSTR1Summary(BigDecimal taxableValue, BigDecimal taxAmount, Long invoiceCount) {
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
        this.invoiceCount = invoiceCount;
    }

    @ConstructorProperties({"taxableValue", "taxAmount", "invoiceCount", "month", "year", "companyId"})
    public GSTR1Summary(BigDecimal taxableValue, BigDecimal taxAmount,
                        Long invoiceCount, Integer month, Integer year, Long companyId) {
        this.taxableValue = taxableValue;
        this.taxAmount = taxAmount;
        this.invoiceCount = invoiceCount;
        this.month = month;
        this.year = year;
        this.companyId = companyId;
    }

    /**
     * Required by JPA to create instances when loading rows.
     */
    public GSTR1Summary() {

    }
}
