/*
 * Holds a credit note number and the customer as a TradingParty; only the number belongs to the
 * CustomerCreditNotesView JSON view.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"number", "customer"})))
@NoArgsConstructor
public class CreditNote {
    @JsonView(Views.CustomerCreditNotesView.class)
    private String number;

    private TradingParty customer;

    // Builds the TradingParty from the customerName and customerGstIn values.
    public CreditNote(String number, String customerName, String customerGstIn) {
        this.number = number;
        this.customer = new TradingParty(customerName, customerGstIn);
    }
}
