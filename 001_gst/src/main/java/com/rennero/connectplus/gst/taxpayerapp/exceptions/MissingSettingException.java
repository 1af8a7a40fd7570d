package com.rennero.connectplus.gst.taxpayerapp.exceptions;

/**
 * Thrown when certain setting needed isnt configured by the user.
 */
public class MissingSettingException extends RuntimeException {
}
