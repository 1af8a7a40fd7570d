/*
 * Holds the composite primary key of EwayDetail, one field for each of its five @Id columns, so
 * JPA can identify and look up a single item line.
 */
package com.rennero.connectplus.gst.ewaybill.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

public class EwayDetailPk implements Serializable {
    private Integer dispatchId;
    private Integer billNo;
    private Integer itemNo;
    private Long companyId;
    private String transactionType;

    /**
     * The parameter order here (itemNo, companyId, transactionType) differs from the order in
     * EwayDetail's constructor, so callers must follow this signature.
     */
    @ConstructorProperties({"dispatchId", "billNo", "itemNo", "companyId", "transactionType"})
    public EwayDetailPk(Integer dispatchId, Integer billNo, Integer itemNo, Long companyId, String transactionType) {
        this.dispatchId = dispatchId;
        this.billNo = billNo;
        this.itemNo = itemNo;
        this.companyId = companyId;
        this.transactionType = transactionType;
    }

    /**
     * JPA needs this no-argument constructor to create key instances.
     */
    public EwayDetailPk() {
    }

    public Integer getDispatchId() {
        return dispatchId;
    }

    public Integer getBillNo() {
        return billNo;
    }

    public Integer getItemNo() {
        return itemNo;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
