/*
 * A Bean Validation check of HSN codes against the shared HSN_CODE_PATTERN. Empty input is decided
 * by the annotation's skipIfNull flag.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import static com.rennero.connectplus.gst.taxpayerapp.validators.ValidationConstants.HSN_CODE_PATTERN;
import static org.springframework.util.StringUtils.isEmpty;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class HsnCodeConstraintValidator implements ConstraintValidator<CheckHsnCode, String> {

  private boolean skipIfNull;

  @Override
  public void initialize(CheckHsnCode constraintAnnotation) {
    skipIfNull = constraintAnnotation.skipIfNull();
  }

  private boolean checkValidHsnCode(String hsnCode) {
    // The pattern is compiled on each call, and matches requires the whole string to fit.
    return Pattern.compile(HSN_CODE_PATTERN).matcher(hsnCode).matches();
  }

  @Override
  public boolean isValid(String hsnCode, ConstraintValidatorContext context) {
    // Null or empty returns skipIfNull directly. With skipIfNull false, an empty code fails even
    // though the pattern would accept an empty string.
    return isEmpty(hsnCode) ? skipIfNull : checkValidHsnCode(hsnCode);
  }
}
