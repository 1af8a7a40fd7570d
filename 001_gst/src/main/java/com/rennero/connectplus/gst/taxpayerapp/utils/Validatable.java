/*
 * Lets a model gather its validation errors into one list. Bean-constraint checks run first,
 * followed by each Validator the model lists.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;
import com.rennero.connectplus.gst.taxpayerapp.validators.Validator;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface Validatable<T> {

    default List<ValidationError> getErrors() {
        return Stream.concat(
                BeanValidator.validate(this),
                this.validate()
        ).collect(Collectors.toList());
    }

    List<? super Validator> getValidators();

    default Stream<ValidationError> validate() {
        // The wildcard element type requires a cast to Validator, and each validator's error
        // collection is flattened into one stream.
        return this.getValidators().stream().map(validator -> ((Validator) validator).validate(this)).flatMap(Collection::stream);
    }
}
