package com.rennero.connectplus.gst.taxpayerapp.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Field or getter constraint for HSN codes, checked by HsnCodeConstraintValidator. skipIfNull lets
 * null or empty values through.
 */
@Documented
@Constraint(validatedBy = HsnCodeConstraintValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckHsnCode {

  String message() default "Invalid Hsn Code";

  // Off by default, so null and empty codes are checked unless a use turns this on.
  boolean skipIfNull() default false;

  // groups and payload, together with message, are required by Bean Validation on any constraint
  // annotation.
  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
