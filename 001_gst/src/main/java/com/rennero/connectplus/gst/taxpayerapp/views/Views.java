/*
 * Groups empty marker interfaces that carry no members and act only as type tokens, for example to
 * choose which fields a view-based serializer writes. They cover e-way bills and their errors,
 * preferences, GSTR-4 and GSTR-2A sections, inward and outward supplies, credit and debit notes,
 * exports, customer invoices, help, upload and identity views. None extends another, so a field
 * tagged with one view is selected only by that view.
 */
package com.rennero.connectplus.gst.taxpayerapp.views;

public class Views {
  public interface EwayView {
  }

  public interface EwayErrorView {
  }

  public interface PreferencesView {
  }

  public interface GSTR4UnregCreditDebitNoteView {
  }

  public interface GSTR4RegCreditDebitNoteView {
  }

  public interface GSTR4B2BUnregInwardSupplies {
  }

  public interface GSTR4B2BRegInwardSupplies {
  }

  public interface CompositeSummaryView {
  }

  public interface GSTR2aReturns {
  }

  public interface GSTR2aSaveView {
  }

  public interface GSTR2aB2BInwardSupplies {
  }

  public interface GSTR2aSummaryView {
  }

  public interface InwardUnRegCreditDebitNoteView {
  }

  public interface InwardB2BCreditDebitNoteView {
  }

  public interface UnregInwardSupplies {
  }

  public interface B2BInwardSupplies {
  }

  public interface OutwardUnRegCreditDebitNoteView {
  }

  public interface OutwardB2BCreditDebitNoteView {
  }

  public interface ExportableGSTRView {
  }

  public interface CustomerCreditNotesView {
  }

  public interface Exports {
  }

  public interface B2CLOutwardSupplies {
  }

  public interface B2BOutwardSupplies {
  }

  public interface CustomerInvoicesView {
  }

  public interface HelpView {
  }

  public interface UploadGSTR1View {
  }

  public interface Identity {
  }
}
