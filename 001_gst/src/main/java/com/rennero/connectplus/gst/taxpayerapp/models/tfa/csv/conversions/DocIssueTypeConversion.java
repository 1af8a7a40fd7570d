package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;
import com.univocity.parsers.conversions.Conversion;

public class DocIssueTypeConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    return value;
  }

  /**
   * Normalises the value by looking up its alias and writing the canonical alias back.
   */
  @Override public String revert(String value) {
    return DocIssueType.fromDocIssueTypeAlias(value).getDocIssueTypeAlias();
  }
}
