/*
 * Declares the seven boolean reconciliation flags that a result exposes, so it can be filtered by
 * mismatch or match category.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains.gstr2a;

public interface ReconcileFilterable {

  public boolean getInvoiceMissing();

  public boolean getSupplierInvoiceMissing();

  public boolean getInvoiceDateMismatch();

  public boolean getInvoiceValueMismatch();

  public boolean getTaxableValueMismatch();

  public boolean getTaxMismatch();

  public boolean getMatches();
}
