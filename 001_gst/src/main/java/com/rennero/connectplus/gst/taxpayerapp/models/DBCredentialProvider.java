/*
 * Supplies a database user name and password; each implementation decides how they are stored.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public interface DBCredentialProvider {
    String getUserName();

    String getPassword();
}
