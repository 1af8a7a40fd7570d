/*
 * Bean Validation declaration with no skipIfNull member, so how null is treated is decided by the
 * validator alone.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Field or getter constraint for IGST rates, checked by IGSTPercentageValidator against IGSTService's
 * rates.
 */
@Documented
@Constraint(validatedBy = IGSTPercentageValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckIGSTPercentage {

  // Reported when the value is not one of the accepted IGST rates; a use site can override it.
  String message() default "Invalid IGST Percentage";

  // groups and payload are members the Bean Validation spec demands; empty groups means the check
  // runs in the Default group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
