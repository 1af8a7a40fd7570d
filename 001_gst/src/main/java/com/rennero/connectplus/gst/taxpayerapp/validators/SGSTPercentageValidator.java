/*
 * A Bean Validation check that an SGST rate is one of the rates from the SGST service bean. The
 * rates are read once, in initialize.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.models.BeanProvider;
import com.rennero.connectplus.gst.taxpayerapp.services.SGSTService;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class SGSTPercentageValidator
    implements ConstraintValidator<CheckSGSTPercentage, BigDecimal>,
    BeanProvider<SGSTService> {

  /**
   * Loaded in initialize; isValid needs initialize to have run first.
   */
  private List<BigDecimal> sgstTaxPercentages;

  @Override
  public void initialize(CheckSGSTPercentage constraintAnnotation) {
    sgstTaxPercentages = fetchBean(SGSTService.class).getSGSTTaxPercentage();
  }

  @Override
  public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
    // A null value is treated as valid.
    if (value == null) {
      return true;
    }
    // compareTo ignores scale, so 9 equals 9.00. Exactly one matching list entry is required.
    return sgstTaxPercentages.stream().filter(taxValue -> taxValue.compareTo(value) == 0)
        .count() == 1;
  }
}
