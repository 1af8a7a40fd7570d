/*
 * Bean Validation check for a vehicle number string, configured by the skipIfNull and skipIfEmpty
 * flags of the CheckVehicleNo annotation. initialize copies those flags. isValid answers null and
 * empty input from the flags and otherwise requires three checks in order: a length check, a state
 * code prefix and the pattern.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.models.StateCodes;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class VehicleNoConstraintValidator implements ConstraintValidator<CheckVehicleNo, String> {
  private boolean skipIfNull;
  private boolean skipIfEmpty;

  @Override
  public void initialize(CheckVehicleNo constraintAnnotation) {
    this.skipIfNull = constraintAnnotation.skipIfNull();
    this.skipIfEmpty = constraintAnnotation.skipIfEmpty();
  }

  private boolean verifyStateCode(String vehicleNo) {
    // Takes the first two characters, which must equal the code string of one of the StateCodes
    // values.
    String stateCode = vehicleNo.substring(0, 2);
    return Arrays.stream(StateCodes.values())
        .anyMatch(stateCodes -> stateCodes.getStateCodeString().equals(stateCode));
  }

  private boolean verifyLength(String vehicleNo) {
    return vehicleNo.length() >= 6;
  }

  private boolean isPatternMatch(String vehicleNo) {
    // Matches two letters, two digits, one to three letters and four digits, as in XY12AB3456. The
    // shortest match is therefore nine characters.
    return Pattern.compile("[A-Z]{2}[0-9]{2}[A-Z]{1,3}[0-9]{4}").matcher(vehicleNo).matches();
  }

  @Override
  public boolean isValid(String vehicleNo, ConstraintValidatorContext context) {
    if (vehicleNo == null) {
      return skipIfNull;
    }
    if (vehicleNo.isEmpty()) {
      return skipIfEmpty;
    }
    // The length check must run before verifyStateCode so that substring(0, 2) cannot throw on a
    // one-character string.
    return verifyLength(vehicleNo) && verifyStateCode(vehicleNo) &&
        isPatternMatch(vehicleNo);
  }
}
