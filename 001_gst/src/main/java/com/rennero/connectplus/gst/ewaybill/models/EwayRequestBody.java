/*
 * Mutable request holder for bill numbers, dispatch ids and a transaction type, filled through its
 * default constructor and setters.
 */
package com.rennero.connectplus.gst.ewaybill.models;

import java.util.List;

public class EwayRequestBody {
    private List<Integer> billNos;
    private List<Integer> dispatchIds;
    private String transactionType;

    /**
     * Lists are kept by reference, so later changes by the caller show through the getters.
     */
    public void setBillNos(List<Integer> billNos) {
        this.billNos = billNos;
    }

    public void setDispatchIds(List<Integer>dispatchIds) {
        this.dispatchIds = dispatchIds;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public List<Integer> getBillNos() {
        return billNos;
    }

    public List<Integer> getDispatchIds() {
        return dispatchIds;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
