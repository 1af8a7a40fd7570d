/*
 * Bean Validation declaration for pin codes with a switch for null values; the length and content
 * rules are in PinCodeConstraintValidator.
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
 * Field or getter constraint for pin codes, checked by PinCodeConstraintValidator. skipIfNull lets
 * null values through.
 */
@Documented
@Constraint(validatedBy = PinCodeConstraintValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckPinCode {

  // This text states six characters, but only the validator decides what passes, so change both
  // together.
  String message() default "Invalid Pin Code - should be 6 characters";

  // Off by default; a use site must set it for null to be let through.
  boolean skipIfNull() default false;

  // Required by the Bean Validation spec with payload below; empty groups runs the check in the
  // Default group.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
