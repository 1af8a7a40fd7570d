package com.rennero.connectplus.gst.taxpayerapp.exceptions;

/**
 * Exception  to indicate invalid gst data.
 *
 */
public class InvalidDataException extends RuntimeException {
    /**
     * Carries only a message; no cause is kept.
     */
    public InvalidDataException(String message) {
        super(message);
    }
}
