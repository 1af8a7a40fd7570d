/*
 * Maps one row of view_gst_document_issued: a serial range with its invoice counts, keyed by six
 * @Id fields through DocumentIssuedPk. The class has only getters, so JPA fills it through the
 * no-arg constructor and code builds it with the all-argument constructor. That constructor's
 * @ConstructorProperties names let tools such as Jackson bind its arguments by property name.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;
import com.rennero.connectplus.gst.taxpayerapp.utils.json.DocIssueTypeSerializer;
import com.univocity.parsers.annotations.Parsed;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "view_gst_document_issued")
@IdClass(DocumentIssuedPk.class)
@NoArgsConstructor
@Getter
public class DocumentIssued {

    @Id @Parsed(field = "DOC_ISSUE_TYPE")
    @JsonSerialize(using = DocIssueTypeSerializer.class)
    private DocIssueType docIssueType;

    @Id @Parsed(field = "FROM_SERIAL_NO")
    @Column(name = "from_serial_no") private String fromSerialNo;

    @Id @Parsed(field = "TO_SERIAL_NO")
    @Column(name = "to_serial_no") private String toSerialNo;

    @Parsed(field = "TOTAL_INVOICES")
    @Column(name = "total_invoices") private Integer totalInvoices;

    @Parsed(field = "CANCELLED_INVOICES")
    @Column(name = "cancelled_invoices") private Integer cancelledInvoices;

    @Column(name = "net_issued_invoices") private Integer netIssuedInvoices;

    @Id
    @Column(name = "invoice_month") private Integer invoiceMonth;

    @Id
    @Column(name = "invoice_year") private Integer invoiceYear;

    @Id
    @Column(name = "company_id") private Long companyId;

    /**
     * These names must stay in the same order as the parameters below, or values bind to the wrong
     * properties.
     */
    @ConstructorProperties({"docIssueType",
            "fromSerialNo",
            "toSerialNo",
            "totalInvoices",
            "cancelledInvoices",
            "netIssuedInvoices",
            "invoiceMonth",
            "invoiceYear",
            "companyId"})
    public DocumentIssued(DocIssueType docIssueType,
                          String fromSerialNo,
                          String toSerialNo,
                          Integer totalInvoices,
                          Integer cancelledInvoices,
                          Integer netIssuedInvoices,
                          Integer invoiceMonth,
                          Integer invoiceYear,
                          Long companyId) {
        this.docIssueType = docIssueType;
        this.fromSerialNo = fromSerialNo;
        this.toSerialNo = toSerialNo;
        this.totalInvoices = totalInvoices;
        this.cancelledInvoices = cancelledInvoices;
        this.netIssuedInvoices = netIssuedInvoices;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

}
