/*
 * Runs Bean Validation on a model with one static Validator from the default factory and maps each
 * constraint violation to a ValidationError of property path, invalid value and message; a valid
 * model yields an empty stream.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;

import java.util.stream.Stream;

import javax.validation.Validation;
import javax.validation.Validator;

public class BeanValidator {

    private static Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    public static Stream<ValidationError> validate(Object model) {
        return validator.validate(model).stream()
                .map(p -> new ValidationError(p.getPropertyPath().toString(), p.getInvalidValue(), p.getMessage()));
    }
}
