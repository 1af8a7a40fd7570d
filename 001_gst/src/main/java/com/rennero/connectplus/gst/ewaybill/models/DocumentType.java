/*
 * Six document-type constants; test headers default to BIL.
 */
package com.rennero.connectplus.gst.ewaybill.models;

public enum DocumentType {
  INV,
  BIL,
  BOE,
  CHL,
  CNT,
  OTH;


}
