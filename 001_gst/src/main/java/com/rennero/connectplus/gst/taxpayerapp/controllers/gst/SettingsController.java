/*
 * Returns the current company's GST settings from GSTSettingsService, wrapped in a 200 response.
 * The {companyId} path segment is not bound here, so the service decides which company is current.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.rennero.connectplus.gst.taxpayerapp.services.GSTSettingsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SettingsController extends BaseGSTController {

    @Autowired
    private GSTSettingsService gstSettingsService;

    /**
     * No HTTP method is declared, so Spring maps every method on this path to this handler.
     */
    @RequestMapping("/company/{companyId}/settings/gst")
    @ResponseBody
    public ResponseEntity fetchGSTSettings() {
        return ResponseEntity.ok(gstSettingsService.getCurrentCompanyGSTSettings());
    }
}
