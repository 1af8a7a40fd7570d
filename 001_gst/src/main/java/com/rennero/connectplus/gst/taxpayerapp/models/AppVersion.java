/*
 * Holds an app version string, read only through getAppVersion.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public class AppVersion {
    String appVersion;

    public String getAppVersion() {
        return appVersion;
    }
}
