/*
 * Property subtype for composite-key columns; it only forwards to Property's constructors.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.hbm;

public class KeyProperty extends Property {

  public KeyProperty(String name, String type, String column) {
    super(name, type, column);
  }

  public KeyProperty() {}
}
