package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PreferencesPk that = (PreferencesPk) o;
        return Objects.equals(userId, that.userId)
                && Objects.equals(preferenceName, that.preferenceName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, preferenceName);
    }
}
