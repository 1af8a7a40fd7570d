/*
 * Bean Validation declaration with no skipIfNull member, so how null is treated is up to the
 * validator.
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
 * Field or getter constraint for SGST rates, checked by SGSTPercentageValidator against SGSTService's
 * rates.
 */
@Documented
@Constraint(validatedBy = SGSTPercentageValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckSGSTPercentage {

  // Reported when the value is not one of the accepted SGST rates; a use site can override it.
  String message() default "Invalid SGST Percentage";

  // groups and payload are required on every Bean Validation constraint; empty groups keeps the
  // check in the Default group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
