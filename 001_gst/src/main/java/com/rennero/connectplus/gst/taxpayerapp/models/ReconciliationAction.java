/*
 * Enumerates two reconciliation actions and turns a constant name into one, letting null through.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum ReconciliationAction {
  ACCEPT_MINE, ACCEPT_SUPPLIERS;

  /**
   * A non-null string must equal a constant name exactly, or valueOf throws
   * IllegalArgumentException.
   */
  public static ReconciliationAction safeValueOf(String status) {
    return (status != null) ? ReconciliationAction.valueOf(status) : null;
  }
}
