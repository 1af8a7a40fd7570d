/*
 * Regular expression strings shared by the validators. @Language only marks them as regex for
 * editor support.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import org.intellij.lang.annotations.Language;

public interface ValidationConstants {
  @Language("RegExp")
  String INVOICE_NO_PATTERN = "[a-zA-Z0-9/\\-]{1,16}";

  @Language("RegExp")
  String SUPPLIER_CUSTOMER_NAME_PATTERN = "[^{}\\[\\]:><\"`]{0,99}";

  /**
   * The empty alternative lets an empty string match, and up to eight digits are allowed.
   */
  @Language("RegExp")
  String HSN_CODE_PATTERN = "(|\\d{0,8})";
}
