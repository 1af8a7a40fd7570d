/*
 * Holds an invoice number and the customer as a TradingParty. The three-argument constructor
 * builds that TradingParty from a name and GSTIN. The annotated constructor lets a deserializer
 * bind both properties by name, and the empty one leaves both null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;

public class Invoice {

    /**
     * Only number is tagged for the customer-invoices JSON view; customer carries no view
     * annotation.
     */
    @JsonView(Views.CustomerInvoicesView.class)
    private String number;
    private TradingParty customer;

    public Invoice(String number, String customerName, String customerGstIn) {
        this.number = number;
        this.customer = new TradingParty(customerName, customerGstIn);
    }

    @ConstructorProperties({"number", "customer"})
    public Invoice(String number, TradingParty customer) {
        this.number = number;
        this.customer = customer;
    }

    public Invoice() {
    }

    public String getNumber() {
        return number;
    }

    public TradingParty getCustomer() {
        return customer;
    }
}
