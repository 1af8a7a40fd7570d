/*
 * A Bean Validation check that an IGST rate is one of the rates from the IGST service bean. The
 * rates are loaded once, in initialize.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.models.BeanProvider;
import com.rennero.connectplus.gst.taxpayerapp.services.IGSTService;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class IGSTPercentageValidator
    implements ConstraintValidator<CheckIGSTPercentage, BigDecimal>, BeanProvider<IGSTService> {

  /**
   * Filled in initialize, which must run before isValid.
   */
  List<BigDecimal> igstTaxPercentages;

  @Override
  public void initialize(CheckIGSTPercentage constraintAnnotation) {
    igstTaxPercentages = fetchBean(IGSTService.class).getIGSTTaxPercentage();
  }

  @Override
  public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
    // A null value is treated as valid.
    if (value == null) {
      return true;
    }
    // compareTo ignores scale, so 18 matches 18.00. Exactly one list entry must match.
    return igstTaxPercentages.stream().filter(taxValue -> taxValue.compareTo(value) == 0)
        .count() == 1;
  }

}
