/*
 * Maps rows of per-company monthly totals from view_gst_2_summary, keyed by month, year and
 * company through GSTRSummaryPk.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2;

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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@IdClass(GSTRSummaryPk.class)
@Table(name = "view_gst_2_summary")
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"taxableValue", "taxAmount", "invoiceCount",
        "month", "year", "companyId"})))
@NoArgsConstructor
public class GSTR2Summary {

    // Both amounts are written to JSON through BigDecimalTwoRupeesSerializer, while the stored
    // value stays as read.
    @Column(name = "taxable_value")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxableValue;

    @Column(name = "tax_amount")
    @JsonSerialize(using = BigDecimalTwoRupeesSerializer.class)
    private BigDecimal taxAmount;

    @Column(name = "invoice_count")
    private Long invoiceCount;

    @Id
    @Column(name = "invoice_month")
    private Integer month;

    @Id
    @Column(name = "invoice_year")
    private Integer year;

    // As the last declared field, companyId is the last constructor argument, matching the
    // ConstructorProperties list.
    @Id
    @Column(name = "company_id")
    private Long companyId;
}
