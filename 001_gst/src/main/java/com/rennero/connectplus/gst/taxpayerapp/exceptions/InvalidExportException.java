/*
 * Unchecked exception that carries the request URI it was raised for, readable through a Lombok
 * getter; ConstructorProperties names the constructor argument.
 */
package com.rennero.connectplus.gst.taxpayerapp.exceptions;

import java.beans.ConstructorProperties;

import lombok.Getter;

@Getter
public class InvalidExportException extends RuntimeException {
  private final String requestUri;

  @ConstructorProperties("requestUri")
  public InvalidExportException(String requestUri) {
    this.requestUri = requestUri;
  }
}
