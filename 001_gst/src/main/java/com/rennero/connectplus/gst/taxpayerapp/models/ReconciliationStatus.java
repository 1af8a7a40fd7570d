/*
 * Lists reconciliation statuses, each with a display label and an optional short code, and turns a
 * constant name into a status while letting null through.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum ReconciliationStatus {
  ACCEPT("Accept", "A"), MODIFY("Modify", "M"), REJECT("Reject", "R"),
  ADD("Add", null), NOT_FILED("Won't File", null), PENDING("Pending", "P"),
  PENDING_COMPUTATION("Pending Computation", null);

  /**
   * Null gives null; any other string must equal a constant name exactly, such as "NOT_FILED", or
   * valueOf throws.
   */
  public static ReconciliationStatus safeValueOf(String status) {
    return (status != null) ? ReconciliationStatus.valueOf(status) : null;
  }

  private String displayValue;
  /**
   * Null for ADD, NOT_FILED and PENDING_COMPUTATION, so callers must handle a missing code.
   */
  private String gstnCompatibleValue;

  ReconciliationStatus(String displayValue, String gstnCompatibleValue) {
    this.displayValue = displayValue;
    this.gstnCompatibleValue = gstnCompatibleValue;
  }

  ReconciliationStatus() {
  }

  public String getDisplayValue() {
    return this.displayValue;
  }

  public String getGstnCompatibleValue() {
    return this.gstnCompatibleValue;
  }
}
