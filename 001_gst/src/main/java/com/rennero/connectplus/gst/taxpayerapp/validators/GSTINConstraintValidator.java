/*
 * A Bean Validation check for GSTIN strings that delegates the format rules to GSTINValidator. It
 * adds two ways to pass: skipping empty values, and a list of excluded strings.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import static java.util.Arrays.stream;
import static org.springframework.util.StringUtils.isEmpty;

import com.rennero.connectplus.gst.GSTINValidator;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class GSTINConstraintValidator implements ConstraintValidator<CheckGSTIN, String> {

  private boolean skipIfNull;
  private String[] exclusions;

  @Override
  public void initialize(CheckGSTIN constraintAnnotation) {
    skipIfNull = constraintAnnotation.skipIfNull();
    exclusions = constraintAnnotation.exclusions();
  }

  @Override
  public boolean isValid(String value, ConstraintValidatorContext context) {
    // A value passes in one of three ways. It is empty while skipIfNull is set, and empty strings
    // count as well as null. It equals an exclusion, ignoring case. Or it passes GSTINValidator.
    return (isEmpty(value) && skipIfNull) || stream(exclusions).anyMatch(
        exclusion -> exclusion.equalsIgnoreCase(value)) || GSTINValidator.isValid(value);
  }
}
