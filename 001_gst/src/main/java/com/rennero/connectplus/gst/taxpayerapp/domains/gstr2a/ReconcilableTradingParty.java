/*
 * Builds one reconciliation summary per trading party from query rows. from groups rows by a party
 * key object, collects each group's category strings into a set, attaches that set to the key and
 * sorts the parties by name. Rows join a group only when their keys are equal under the equals
 * inherited from TradingParty. Each ReconcileFilterable flag is answered by checking whether a
 * fixed category string is in the set.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.models.TradingParty;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ReconcilableTradingParty extends TradingParty implements ReconcileFilterable {

  public static List<ReconcilableTradingParty> from(List<Object[]> tradingPartyDetails) {
    // Convenience overload that streams the list into the stream version.
    return from(tradingPartyDetails.stream());
  }

  // Each row holds gstin, name and category; rows are grouped per party with their categories collected.
  public static List<ReconcilableTradingParty> from(Stream<Object[]> tradingPartyDetails) {
    // Index 1 is passed as the name and index 0 as the GSTIN, matching the constructor's
    // name-then-gstin order. Two rows for one party with TAX_MISMATCH and DATE_MISMATCH merge into
    // one party with both flags true, and repeated categories collapse in the set.
    return tradingPartyDetails
      .collect(Collectors.groupingBy(
        details -> new ReconcilableTradingParty(DbUtils.safeString(details[1]), DbUtils.safeString(details[0])),
        Collectors.mapping(details -> DbUtils.safeString(details[2]), Collectors.toSet())))
      .entrySet().stream()
      .map(entry -> entry.getKey().with(entry.getValue()))
      .sorted(Comparator.comparing(TradingParty::getName, Comparator.nullsLast(Comparator.naturalOrder())))
      .collect(Collectors.toList());
  }

  private Set<String> categories;

  /**
   * Attaches the collected set to the grouping key and returns that same instance. This is needed
   * because the key is created before its categories are known.
   */
  private ReconcilableTradingParty with(Set<String> categories) {
    this.categories = categories;
    return this;
  }

  public ReconcilableTradingParty(String name, String gstin, Set<String> categories) {
    super(name, gstin);
    this.categories = categories;
  }

  public ReconcilableTradingParty(String name, String gstin) {
    super(name, gstin);
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getInvoiceMissing() {
    // Needs a non-null categories set. The two-argument and no-argument constructors leave it null
    // until with or a setter-free constructor supplies it.
    return categories.contains("MISSING_MY_LEDGER");
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getSupplierInvoiceMissing() {
    return categories.contains("MISSING_SUPPLIERS_LEDGER");
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getInvoiceDateMismatch() {
    return categories.contains("DATE_MISMATCH");
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getInvoiceValueMismatch() {
    return categories.contains("INVOICE_VALUE_MISMATCH");
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getTaxableValueMismatch() {
    return categories.contains("TAXABLE_VALUE_MISMATCH");
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getTaxMismatch() {
    return categories.contains("TAX_MISMATCH");
  }

  @Override
  @JsonView(Views.CustomerInvoicesView.class)
  public boolean getMatches() {
    return categories.contains("MATCHING_TAX_DETAILS");
  }

  /**
   * Sets only the categories; name and GSTIN stay unset by this constructor.
   */
  @ConstructorProperties("categories")
  public ReconcilableTradingParty(Set<String> categories) {
    this.categories = categories;
  }

  public ReconcilableTradingParty() {
  }

  public Set<String> getCategories() {
    return categories;
  }
}
