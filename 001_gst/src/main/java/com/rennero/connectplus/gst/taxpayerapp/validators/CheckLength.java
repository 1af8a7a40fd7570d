package com.rennero.connectplus.gst.taxpayerapp.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Field or getter constraint on a string's length, from min to max inclusive, checked by
 * LengthConstraintValidator. skipIfNull lets null values through.
 */
@Documented
@Constraint(validatedBy = LengthConstraintValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckLength {

  String message() default "Invalid length";

  // min and max have no defaults, so every use gives both. Both bounds count, so min 6 and max 6
  // accept exactly six characters.
  int min();

  int max();

  boolean skipIfNull() default false;

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
