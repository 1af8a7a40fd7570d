/*
 * Groups invoices or credit notes by customer name and GSTIN into party records, each carrying
 * only one of the two lists, and builds bare parties from database rows. The JSON views decide
 * which list a serialized party shows: invoices under CustomerInvoicesView, credit notes under
 * CustomerCreditNotesView, and name and GSTIN under both. Lombok generates equality over all four
 * fields, which lets a party with only name and GSTIN and null lists act as a grouping key.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class TradingParty {
  @JsonView({Views.CustomerInvoicesView.class, Views.CustomerCreditNotesView.class})
  private String name;
  @JsonView({Views.CustomerInvoicesView.class, Views.CustomerCreditNotesView.class})
  private String gstIn;
  @JsonView(Views.CustomerInvoicesView.class)
  private List<Invoice> invoices;
  @JsonView(Views.CustomerCreditNotesView.class)
  private List<CreditNote> creditNotes;

  public TradingParty(String name, String gstIn) {
    this.name = name;
    this.gstIn = gstIn;
  }

  /**
   * Copies the key's name and GSTIN and attaches the group's invoices, leaving creditNotes null.
   */
  private static TradingParty fromInvoices(final TradingParty customer, final List<Invoice> invoices) {
    return new TradingParty(customer.getName(), customer.getGstIn(), invoices, null);
  }

  public static TradingParty fromCreditNotes(final TradingParty customer, final List<CreditNote> creditNotes) {
    return new TradingParty(customer.getName(), customer.getGstIn(), null, creditNotes);
  }

  /**
   * Each invoice must have a non-null customer. Invoices whose customers share both name and GSTIN
   * fall into one group, while a differing GSTIN splits them even under the same name. Parties
   * come out sorted by name with null names last; ties have no set order, because groupingBy
   * collects into a hash map.
   */
  public static List<TradingParty> tradingPartyFromInvoices(final List<Invoice> invoices) {
    return invoices
            .stream()
            .collect(Collectors.groupingBy(invoice ->
                    new TradingParty(invoice.getCustomer().getName(), invoice.getCustomer().getGstIn())))
            .entrySet()
            .stream()
            .map(e -> fromInvoices(e.getKey(), e.getValue()))
            .sorted(Comparator.comparing(e -> e.name, Comparator.nullsLast(Comparator.naturalOrder())))
            .collect(Collectors.toList());
  }

  /**
   * Uses the same grouping and ordering as for invoices, but each party carries its credit notes
   * and a null invoices list.
   */
  public static List<TradingParty> tradingPartyFromCreditNotes(final List<CreditNote> creditNotes) {
    return creditNotes
            .stream()
            .collect(Collectors.groupingBy(creditNote ->
                    new TradingParty(creditNote.getCustomer().getName(), creditNote.getCustomer().getGstIn())))
            .entrySet()
            .stream()
            .map(e -> fromCreditNotes(e.getKey(), e.getValue()))
            .sorted(Comparator.comparing(e -> e.name, Comparator.nullsLast(Comparator.naturalOrder())))
            .collect(Collectors.toList());
  }

  /**
   * Reads column 0 as the name and column 1 as the GSTIN from each row, passing both through
   * DbUtils.safeString. Rows are neither grouped nor sorted, so duplicates and input order are
   * kept.
   */
  public static List<TradingParty> fromDetails(final List<Object[]> invoiceDetails) {
    return invoiceDetails
            .stream()
            .map(invoice -> new TradingParty(DbUtils.safeString(invoice[0]), DbUtils.safeString(invoice[1])))
            .collect(Collectors.toList());
  }
}
