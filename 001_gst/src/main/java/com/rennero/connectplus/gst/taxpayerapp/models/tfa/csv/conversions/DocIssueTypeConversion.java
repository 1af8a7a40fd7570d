package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;
import com.univocity.parsers.conversions.Conversion;

public class DocIssueTypeConversion implements Conversion<String, String> {

  @Override public String execute(String value) {
    return value;
  }

  /**
   * Writes the alias of the constant whose name the bean value carries.
   */
  @Override public String revert(String value) {
    return DocIssueType.valueOf(value).getDocIssueTypeAlias();
  }
}
