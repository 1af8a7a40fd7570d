package com.rennero.connectplus.gst.taxpayerapp.exceptions;

/**
 * Exception class to indicate resource not found scenarios.
 *
 */
public class ResourceNotFoundException extends RuntimeException {
    /**
     * Carries only a message; no cause is kept.
     */
    public ResourceNotFoundException(String message) {
        super(message);
    }
}
