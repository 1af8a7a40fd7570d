/*
 * A Bean Validation check that a string's length lies between the annotation's min and max. Null
 * input is decided by skipIfNull.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class LengthConstraintValidator implements ConstraintValidator<CheckLength, String> {

  private boolean skipIfNull;
  private int min;
  private int max;

  @Override
  public void initialize(CheckLength constraintAnnotation) {
    skipIfNull = constraintAnnotation.skipIfNull();
    min = constraintAnnotation.min();
    max = constraintAnnotation.max();
  }

  private boolean checkStringLength(String value) {
    int length = value.length();
    // Both bounds are inclusive: min 2 and max 5 accept lengths 2 through 5.
    return length >= min && length <= max;
  }

  @Override
  public boolean isValid(String value, ConstraintValidatorContext context) {
    // Only null is skipped. An empty string goes through the length check and passes only if min
    // is 0.
    if (value == null) {
      return skipIfNull;
    }

    return checkStringLength(value);
  }
}
