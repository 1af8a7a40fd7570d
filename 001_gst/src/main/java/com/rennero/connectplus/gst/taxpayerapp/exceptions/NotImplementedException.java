package com.rennero.connectplus.gst.taxpayerapp.exceptions;

/**
 * Exception in case of a feature not implemented.
 */
public class NotImplementedException extends RuntimeException {
  /**
   * Leaves the message null.
   */
  public NotImplementedException() {

  }

  public NotImplementedException(String msg) {
    super(msg);
  }
}
