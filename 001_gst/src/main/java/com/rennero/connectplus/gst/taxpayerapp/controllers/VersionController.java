/*
 * Exposes the application version and whether a forced update applies, and VersionService answers
 * both.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.rennero.connectplus.gst.taxpayerapp.models.AppVersion;
import com.rennero.connectplus.gst.taxpayerapp.models.VersionResponse;
import com.rennero.connectplus.gst.taxpayerapp.services.VersionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class VersionController extends BaseController {
  @Autowired
  private VersionService versionService;

  /**
   * No HTTP method is named in either mapping, so any method reaches these two endpoints.
   */
  @RequestMapping("/version")
  @ResponseBody
  public AppVersion getAppVersion() {
    return versionService.getVersion();
  }

  @RequestMapping("/version/update")
  @ResponseBody
  public VersionResponse shouldForceUpdate() {
    return versionService.isUpdateAvailable();
  }
}
