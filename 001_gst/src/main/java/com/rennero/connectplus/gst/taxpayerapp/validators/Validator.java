/*
 * Generic contract that checks an input of type T and returns the validation errors it finds.
 */
package com.rennero.connectplus.gst.taxpayerapp.validators;

import com.rennero.connectplus.gst.taxpayerapp.models.ValidationError;

import java.util.List;

public interface Validator<T> {

    public List<ValidationError> validate(T input);

}
