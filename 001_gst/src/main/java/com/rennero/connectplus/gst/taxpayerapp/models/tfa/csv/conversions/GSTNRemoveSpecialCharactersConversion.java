/*
 * Passes text through on parse and strips special characters on write.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv.conversions;

import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;
import com.univocity.parsers.conversions.Conversion;

public class GSTNRemoveSpecialCharactersConversion implements Conversion<String, String> {

  @Override
  public String execute(String value) {
    return value;
  }

  @Override
  public String revert(String value) {
    // The call passes a single space as the second argument to
    // CommonUtils.removeSpecialCharacters.
    return CommonUtils.nullSafe(value, v -> CommonUtils.removeSpecialCharacters(v, " "));
  }
}
