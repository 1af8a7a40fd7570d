/*
 * Reads and writes preferences at /api/gst/preferences. PUT upserts a JSON list of Preference
 * models, and GET returns the stored Preferences through the PreferencesView JSON view.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.Preferences;
import com.rennero.connectplus.gst.taxpayerapp.models.Preference;
import com.rennero.connectplus.gst.taxpayerapp.services.PreferenceService;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/gst")
public class PreferenceController extends BaseController {
	@Autowired
	private PreferenceService preferenceService;

	/**
	 * Responds 200 with an empty body once the service returns; any exception the service raises
	 * reaches BaseController's handlers instead.
	 */
	@RequestMapping(value = "/preferences", method = RequestMethod.PUT)
	public ResponseEntity upsertPreferences(@RequestBody List<Preference> preferences) {
		preferenceService.upsertPreferences(preferences);
		return ResponseEntity.ok().build();
	}

	/**
	 * No user is taken from the request; the service decides whose preferences to return.
	 */
	@RequestMapping(value = "/preferences", method = RequestMethod.GET)
	@JsonView(Views.PreferencesView.class)
	public List<Preferences> getPreferences() {
		return preferenceService.getPreferencesForUser();
	}
}
