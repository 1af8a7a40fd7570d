/*
 * A customer's name and GSTIN, plus either its invoices or its credit notes. The static helpers
 * group a flat list of invoices or credit notes into one Customer per distinct name and GSTIN
 * pair. JsonView annotations show name and GSTIN in both customer views, invoices only in the
 * invoice view, and credit notes only in the credit note view.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
public class Customer {
    @JsonView({Views.CustomerInvoicesView.class, Views.CustomerCreditNotesView.class})
    private String name;
    @JsonView({Views.CustomerInvoicesView.class, Views.CustomerCreditNotesView.class})
    private String gstIn;
    @JsonView(Views.CustomerInvoicesView.class)
    private List<Invoice> invoices;
    @JsonView(Views.CustomerCreditNotesView.class)
    private List<CreditNote> creditNotes;

    public Customer(String name, String gstIn) {
        this.name = name;
        this.gstIn = gstIn;
    }

    public String getName() {
        return name;
    }

    public String getGstIn() {
        return gstIn;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    public List<CreditNote> getCreditNotes() {
        return creditNotes;
    }

    private static Customer fromInvoices(Customer customer, List<Invoice> invoices) {
        return new Customer(customer.getName(), customer.getGstIn(), invoices, null);
    }

    public static Customer fromCreditNotes(Customer customer, List<CreditNote> creditNotes) {
        return new Customer(customer.getName(), customer.getGstIn(), null, creditNotes);
    }

    public static List<Customer> customersFromInvoices(List<Invoice> invoices) {
        // The grouping key is a fresh Customer with null lists, so Lombok equality groups by name
        // and GSTIN alone. For example, invoices for ("A","X"), ("A","X") and ("B","Y") give two
        // customers with lists of two and one. The order of the resulting customers follows the
        // grouping map, not the input.
        return invoices.stream().collect(Collectors.groupingBy(invoice -> new Customer(invoice.getCustomer().getName(), invoice.getCustomer().getGstIn())))
                .entrySet()
                .stream().map(e -> fromInvoices(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
    }

    public static List<Customer> customersFromCreditNotes(List<CreditNote> creditNotes) {
        // Same grouping as customersFromInvoices, keyed on each credit note's customer name and
        // GSTIN, with the invoice list left null.
        return creditNotes.stream()
                .collect(Collectors.groupingBy(creditNote -> new Customer(creditNote.getCustomer().getName(), creditNote.getCustomer().getGstIn())))
                .entrySet()
                .stream().map(e -> fromCreditNotes(e.getKey(), e.getValue()))
                .collect(Collectors.toList());
    }
}
