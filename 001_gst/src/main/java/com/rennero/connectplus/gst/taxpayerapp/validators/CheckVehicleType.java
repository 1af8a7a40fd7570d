/*
 * Declares a Bean Validation constraint for the vehicle type on fields and methods, kept at
 * runtime. VehicleTypeValidator does the checking.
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
@Constraint(validatedBy = VehicleTypeValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckVehicleType {

  String message() default "Invalid Vehicle Type.[For Road Transport it should be R (or) ODC else empty value]";

  // Defaults to false; the annotation has no skipIfEmpty option.
  boolean skipIfNull() default false;

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
