/*
 * Stores and reads per-user preferences keyed by the authenticated principal's name. Reading first
 * adds any missing default preferences for the user, so the returned list includes both built-in
 * preferences.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.domains.Preferences;
import com.rennero.connectplus.gst.taxpayerapp.models.Preference;
import com.rennero.connectplus.gst.taxpayerapp.models.PreferenceConstants;
import com.rennero.connectplus.gst.taxpayerapp.repo.PreferenceRepository;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PreferenceService {

    @Autowired
    private PreferenceRepository preferenceRepository;

    @Transactional
    public void upsertPreferences(List<Preference> preferences) {
        AuthenticatableUser user = getCurrentUser();
        preferenceRepository.saveAll(
                preferences.stream().map(pref -> new Preferences(user.getName(), pref.getPreferenceName(), pref.getPreferenceValue()))
                .collect(Collectors.toList())
        );
    }

    public List<Preferences> getPreferencesForUser() {
        // Defaults are written before the read, so a new user's list already holds them.
        upsertDefaultValues();
        return preferenceRepository.findByUserId(getCurrentUser().getName());
    }

    private void upsertDefaultValues() {
        // Preferences are read once. Then each of the two constants whose name is absent, compared
        // ignoring case, is saved with its default value, one save per missing preference.
        List<Preferences> preferences = preferenceRepository.findByUserId(getCurrentUser().getName());
        Stream.of(PreferenceConstants.ALWAYS_ASK_COMPANY_TO_LOAD, PreferenceConstants.SHOW_NOTIFICATION_DIALOG)
                .filter(preference -> !isPreferenceAvailable(preferences, preference.getPreferenceName()))
                .forEach(preference -> upsertPreferences(Collections.singletonList(new Preference(preference.getPreferenceName(), preference.getDefaultValue()))));
    }

    private boolean isPreferenceAvailable(List<Preferences> preferences, String preferenceName) {
        return preferences.stream().anyMatch(p -> p.getPreferenceName().equalsIgnoreCase(preferenceName));
    }

    private AuthenticatableUser getCurrentUser() {
        // A principal of any other type makes this cast throw ClassCastException.
        return (AuthenticatableUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }
}
