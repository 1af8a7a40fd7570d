package com.rennero.connectplus.gst.taxpayerapp.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Field or getter constraint for GSTINs, checked by GSTINConstraintValidator. skipIfNull lets null or
 * empty values through; values listed in exclusions (such as URP) pass as they are.
 */
@Documented
@Constraint(validatedBy = GSTINConstraintValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckGSTIN {

  String message() default "Invalid GSTIN";

  // Off by default, so null and empty GSTINs go through the check unless a use turns this on.
  boolean skipIfNull() default false;

  // No value is exempt by default; each use lists its own.
  String[] exclusions() default {};

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
