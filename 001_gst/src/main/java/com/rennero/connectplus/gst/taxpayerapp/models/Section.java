/*
 * Names content sections, each with a display label returned by getDescription; for example,
 * GSTR3B gives "GSTR-3b".
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum Section {
  GSTR1("GSTR-1"), GSTR3B("GSTR-3b"), GENERAL("General"),
  IMPORTANT_LINKS("Important Links"), KNOWNPROBLEMS("Known Problems"),IMPORTANTNOTES("Important Notes");

  private String description;

  Section(String description) {
    this.description = description;
  }

  Section() {
  }

  public String getDescription() {
    return this.description;
  }
}
