/*
 * Composite key class for Preferences. Lombok builds equals and hashCode from both fields, so two
 * keys with the same user and preference name count as the same row. JPA requires a key class to
 * be Serializable.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class PreferencesPk implements Serializable {

    private String userId;

    private String preferenceName;

    @ConstructorProperties({"userId", "preferenceName"})
    public PreferencesPk(String userId, String preferenceName) {
        this.userId = userId;
        this.preferenceName = preferenceName;
    }

    public PreferencesPk() {
    }

    public String getUserId() {
        return userId;
    }

    public String getPreferenceName() {
        return preferenceName;
    }
}
