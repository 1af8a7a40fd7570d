package com.rennero.connectplus.gst.taxpayerapp.exceptions;

/**
 * Thrown when certain setting is configured incorrectly.
 */
public class IncorrectSettingException extends RuntimeException {
}
