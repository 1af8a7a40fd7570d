/*
 * A mutable name/value pair for one preference, with both parts held as strings. It can be created
 * empty and filled through the setters, or built at once through the annotated constructor, whose
 * property list lets a deserializer bind both values by name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.beans.ConstructorProperties;

public class Preference {

    private String preferenceName;
    private String preferenceValue;

    @ConstructorProperties({"preferenceName", "preferenceValue"})
    public Preference(String preferenceName, String preferenceValue) {
        this.preferenceName = preferenceName;
        this.preferenceValue = preferenceValue;
    }

    public Preference() {
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public String getPreferenceValue() {
        return preferenceValue;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public void setPreferenceValue(String preferenceValue) {
        this.preferenceValue = preferenceValue;
    }
}
