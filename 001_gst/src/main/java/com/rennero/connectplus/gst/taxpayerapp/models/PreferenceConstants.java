/*
 * Known preference names with their default values, stored as the strings "true" or "false"
 * produced by Boolean.toString, so they have the same string form as Preference values.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum PreferenceConstants {

    /**
     * Defaults to "false", while SHOW_NOTIFICATION_DIALOG defaults to "true".
     */
    ALWAYS_ASK_COMPANY_TO_LOAD("ALWAYS_ASK_COMPANY_TO_LOAD", Boolean.FALSE.toString()),
    SHOW_NOTIFICATION_DIALOG("SHOW_NOTIFICATION_DIALOG", Boolean.TRUE.toString());

    private final String preferenceName;
    private final String defaultValue;

    PreferenceConstants(String preferenceName, String defaultValue) {
        this.preferenceName = preferenceName;
        this.defaultValue = defaultValue;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
