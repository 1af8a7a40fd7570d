/*
 * Persists one named preference value per user in table tfa_preferences. The key is the pair
 * (userId, preferenceName), declared through PreferencesPk. Because setters are present, JPA and
 * callers can change a loaded row.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

@Entity
@Table(name = "tfa_preferences")
@IdClass(PreferencesPk.class)
public class Preferences {

    @Id
    @Column(name = "user_id")
    private String userId;

    /**
     * Only the name and value are marked for PreferencesView. JSON written under that view
     * therefore leaves out userId.
     */
    @Id
    @Column(name = "preference_name")
    @JsonView(Views.PreferencesView.class)
    private String preferenceName;

    @Column(name = "preference_value")
    @JsonView(Views.PreferencesView.class)
    private String preferenceValue;

    /**
     * Jackson binds the JSON properties to these parameters in the order listed.
     */
    @ConstructorProperties({"userId", "preferenceName", "preferenceValue"})
    public Preferences(String userId, String preferenceName, String preferenceValue) {
        this.userId = userId;
        this.preferenceName = preferenceName;
        this.preferenceValue = preferenceValue;
    }

    public Preferences() {
    }

    public String getUserId() {
        return userId;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public String getPreferenceValue() {
        return preferenceValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public void setPreferenceValue(String preferenceValue) {
        this.preferenceValue = preferenceValue;
    }
}
