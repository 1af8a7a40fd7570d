/*
 * Maps rows of view_gstr4_outwards keyed by company, year and month, each giving a business tax
 * rate, total turnover and tax payable. GSTR4OutwardSuppliesPK describes the key, and the extra
 * constructor builds a row without a month.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr4;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Entity
@IdClass(GSTR4OutwardSuppliesPK.class)
@Getter
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "view_gstr4_outwards")
public class GSTR4OutwardSupplies {

    @Id
    @Column(name = "invoice_month")
    private Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year")
    private Integer invoiceYear;

    @Id
    @Column(name = "company_id")
    private Long companyId;

    @Column(name = "business_tax_rate")
    private BigDecimal businessTaxRate;

    @Column(name = "total_turnover")
    private BigDecimal totalTurnover;

    @Column(name = "tax_payable")
    private BigDecimal taxPayable;

    /**
     * Leaves invoiceMonth null and sets every other field from the arguments.
     */
    public GSTR4OutwardSupplies(Integer invoiceYear, Long companyId, BigDecimal businessTaxRate, BigDecimal totalTurnover, BigDecimal taxPayable) {
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
        this.businessTaxRate = businessTaxRate;
        this.totalTurnover = totalTurnover;
        this.taxPayable = taxPayable;
    }
}
