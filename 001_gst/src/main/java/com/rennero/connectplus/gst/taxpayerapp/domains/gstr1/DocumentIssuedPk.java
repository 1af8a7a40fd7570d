/*
 * Holds the six values that together identify one issued-document record, with equality and hash
 * code generated over all six so keys built from the same values match. Lombok adds getters but no
 * setters, so values are set only through the constructor.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr1;

import com.rennero.connectplus.gst.taxpayerapp.converters.DocIssueTypeConverter;
import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Convert;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class DocumentIssuedPk implements Serializable {


    /**
     * The only field with column mapping here; its DocIssueType value goes to and from the
     * doc_issue_type column through DocIssueTypeConverter.
     */
    @Column(name = "doc_issue_type")
    @Convert(converter = DocIssueTypeConverter.class)
    private DocIssueType docIssueType;

    private String fromSerialNo;

    private String toSerialNo;

    private Integer invoiceMonth;

    private Integer invoiceYear;

    private Long companyId;

    @ConstructorProperties({"docIssueType", "fromSerialNo", "toSerialNo", "invoiceMonth", "invoiceYear", "companyId"})
    public DocumentIssuedPk(DocIssueType docIssueType, String fromSerialNo, String toSerialNo, Integer invoiceMonth,
                            Integer invoiceYear, Long companyId) {
        this.docIssueType = docIssueType;
        this.fromSerialNo = fromSerialNo;
        this.toSerialNo = toSerialNo;
        this.invoiceMonth = invoiceMonth;
        this.invoiceYear = invoiceYear;
        this.companyId = companyId;
    }

    /**
     * JPA needs a no-argument constructor to create key instances before filling their fields.
     */
    public DocumentIssuedPk() {
    }
}
