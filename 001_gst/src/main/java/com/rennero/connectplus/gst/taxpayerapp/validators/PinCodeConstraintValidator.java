/*
 * A Bean Validation check of a PIN code: null is decided by skipIfNull, and other values need
 * exactly six characters.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class PinCodeConstraintValidator implements ConstraintValidator<CheckPinCode, String> {

  private boolean skipIfNull;

  @Override
  public void initialize(CheckPinCode constraintAnnotation) {
    skipIfNull = constraintAnnotation.skipIfNull();
  }

  private boolean checkPinCodeLength(String pinCode) {
    if (pinCode == null) {
      return skipIfNull;
    }
    // Only the length is counted, not digits, so any six characters pass and an empty string
    // fails.
    return pinCode.length() == 6;
  }

  @Override
  public boolean isValid(String pinCode, ConstraintValidatorContext context) {
    return checkPinCodeLength(pinCode);
  }
}
