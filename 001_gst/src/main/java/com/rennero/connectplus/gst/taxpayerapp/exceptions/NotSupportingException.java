/*
 * Unchecked exception with no message, cause or fields of its own.
 */
package com.rennero.connectplus.gst.taxpayerapp.exceptions;

public class NotSupportingException extends RuntimeException {
}
