/*
 * Declares a Bean Validation constraint for vehicle numbers, usable on fields and methods and kept
 * at runtime. VehicleNoConstraintValidator does the checking, and the message shows the expected
 * format.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Documented
@Constraint(validatedBy = VehicleNoConstraintValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckVehicleNo {

  String message() default "Invalid Vehicle No - (Valid Format) eg: TN01A1111";

  // These options are handed to the validator through the annotation. Both default to false.
  boolean skipIfNull() default false;

  boolean skipIfEmpty() default false;

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
