/*
 * Checks any object against its Bean Validation constraints with one shared default validator,
 * turning each violation into a ValidationError of property path, rejected value and message.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;

public class Validator {
    /**
     * Built once when the class loads and reused by every call.
     */
    private static javax.validation.Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
    public static List<ValidationError> validate(Object model) {
        Set<ConstraintViolation<Object>> errors = validator.validate(model);
        // List order follows the violation set, so it is not fixed; a valid object yields an empty
        // list.
        return errors
                .stream()
                .map(p ->new ValidationError(p.getPropertyPath().toString(), p.getInvalidValue(), p.getMessage()))
                .collect(Collectors.toList());
    }
}
