/*
 * Bean Validation check that a vehicle type string is empty or exactly the name of VehicleType R
 * or ODC. A null value passes only when the annotation's skipIfNull is set.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.models.VehicleType;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class VehicleTypeValidator implements ConstraintValidator<CheckVehicleType, String> {
  private boolean skipIfNull;

  @Override
  public void initialize(CheckVehicleType constraintAnnotation) {
    this.skipIfNull = constraintAnnotation.skipIfNull();
  }

  @Override
  public boolean isValid(String vehicleType, ConstraintValidatorContext context) {
    if (vehicleType == null) {
      return skipIfNull;
    }
    // The comparison is case-sensitive, so "r" fails. An empty string always passes, while null
    // depends on skipIfNull.
    return vehicleType.isEmpty() || vehicleType.equals(VehicleType.R.name()) || vehicleType.equals(
            VehicleType.ODC.name());
  }
}
