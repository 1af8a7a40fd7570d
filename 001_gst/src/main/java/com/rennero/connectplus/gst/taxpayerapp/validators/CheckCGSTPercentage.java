/*
 * Bean Validation declaration with no skipIfNull member, so how null is treated is left entirely
 * to the validator.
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
 * Field or getter constraint for CGST rates, checked by CGSTPercentageValidator against CGSTService's
 * rates.
 */
@Documented
@Constraint(validatedBy = CGSTPercentageValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckCGSTPercentage {

  // Text reported when a rate fails; a use site can override it.
  String message() default "Invalid CGST Percentage";

  // groups and payload are required on every Bean Validation constraint; empty groups places the
  // check in the Default group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
