/*
 * Serves the help content for the current product over HTTP, choosing the Help object by the
 * product that the tenant configuration loader reports.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.db.config.TenantConfigLoader;
import com.rennero.connectplus.gst.taxpayerapp.models.Help;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HelpController extends BaseController {

    @Autowired
    private TenantConfigLoader tenantConfigLoader;

    @RequestMapping(value = "/help")
    @ResponseBody
    @JsonView(Views.HelpView.class)
    public Help getHelp() {
        // The JsonView annotation above limits the serialized output to the fields marked for
        // HelpView.
        return Help.getInstance(tenantConfigLoader.getProduct());
    }
}
