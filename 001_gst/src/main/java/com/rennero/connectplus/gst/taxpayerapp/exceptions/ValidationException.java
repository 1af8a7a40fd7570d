/*
 * Unchecked exception that carries only a message.
 */
package com.rennero.connectplus.gst.taxpayerapp.exceptions;

public class ValidationException extends RuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
