/*
 * Exposes a company's GST settings as JSON by asking the settings service for them, and turns an
 * absent result into a 404 rather than an empty body.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTSettingsService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SettingsController extends BaseController {

    @Autowired
    private GSTSettingsService gstSettingsService;

    @RequestMapping(value = "/company/{companyId}/settings/gst")
    @ResponseBody
    public ResponseEntity fetchGSTSettings() {
        Optional<GSTSettingsView> settings = gstSettingsService.getGSTSettings();
        // A present view is returned with status 200 as the body; an empty Optional gives a 404
        // with no body, built lazily only on that path.
        return settings.map(ResponseEntity::ok)
                .orElseGet(() -> ResponseEntity.status(HttpStatus.NOT_FOUND).build());
    }
}
