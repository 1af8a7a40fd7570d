/*
 * A Bean Validation check that a CGST rate is one of the rates returned by the CGST service bean.
 * The list is fetched once, in initialize.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.models.BeanProvider;
import com.rennero.connectplus.gst.taxpayerapp.services.CGSTService;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class CGSTPercentageValidator
    implements ConstraintValidator<CheckCGSTPercentage, BigDecimal>,
    BeanProvider<CGSTService> {

  /**
   * Set in initialize; isValid depends on initialize having run first.
   */
  List<BigDecimal> cgstTaxPercentages;

  @Override
  public void initialize(CheckCGSTPercentage constraintAnnotation) {
    cgstTaxPercentages = (fetchBean(CGSTService.class).getCGSTTaxPercentage());
  }

  @Override
  public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
    // A null value is treated as valid. A rate listed twice makes every value fail.
    if (value == null) {
      return true;
    }
    // compareTo is used rather than equals, so 9 and 9.00 match despite their different scale. A
    // value not in the list fails.
    return cgstTaxPercentages.stream().filter(taxValue -> taxValue.compareTo(value) == 0)
        .count() == 1;
  }
}
