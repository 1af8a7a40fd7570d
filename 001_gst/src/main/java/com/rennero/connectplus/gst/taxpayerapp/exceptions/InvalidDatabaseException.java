package com.rennero.connectplus.gst.taxpayerapp.exceptions;

/**
 * Exception  to indicate invalid tax payer database.
 *
 */
public class InvalidDatabaseException extends RuntimeException {
    /**
     * Carries only a message; no cause is kept.
     */
    public InvalidDatabaseException(String message) {
        super(message);
    }
}
