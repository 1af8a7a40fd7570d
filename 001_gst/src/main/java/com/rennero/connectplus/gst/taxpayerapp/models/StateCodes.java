/*
 * Pairs each two-letter state code with a numeric state code, starting with OT at 0.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum StateCodes {
  OT("OT", 0),
  JK("JK", 1),
  HP("HP", 2),
  PB("PB", 3),
  CH("CH", 4),
  UK("UK", 5),
  HR("HR", 6),
  DL("DL", 7),
  RJ("RJ", 8),
  UP("UP", 9),
  BR("BR", 10),
  SK("SK", 11),
  AR("AR", 12),
  NL("NL", 13),
  MN("MN", 14),
  MZ("MZ", 15),
  TR("TR", 16),
  ML("ML", 17),
  AS("AS", 18),
  WB("WB", 19),
  JH("JH", 20),
  /**
   * OD and OR both carry 21, so mapping a number back to a constant is not one-to-one, and
   * iterating values() meets OD first.
   */
  OD("OD", 21),
  OR("OR", 21),
  /**
   * From here on, ordinal() runs one ahead of the numeric code (CG has ordinal 23 but code 22), so
   * use getStateCodeNumeric rather than ordinal.
   */
  CG("CG", 22),
  MP("MP", 23),
  GJ("GJ", 24),
  DD("DD", 25),
  DN("DN", 26),
  MH("MH", 27),
  AP("AP", 28),
  KA("KA", 29),
  GA("GA", 30),
  LD("LD", 31),
  KL("KL", 32),
  TN("TN", 33),
  PY("PY", 34),
  AN("AN", 35),
  TS("TS", 36),
  ;

  private String stateCodeString;
  private Integer stateCodeNumeric;

  StateCodes(String stateCodeString, Integer stateCodeNumeric) {
    this.stateCodeString = stateCodeString;
    this.stateCodeNumeric = stateCodeNumeric;
  }

  public String getStateCodeString() {
    return this.stateCodeString;
  }

  public Integer getStateCodeNumeric() {
    return this.stateCodeNumeric;
  }
}
