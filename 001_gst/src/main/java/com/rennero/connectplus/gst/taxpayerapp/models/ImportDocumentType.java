/*
 * Lists the two import document kinds, each holding the display text that getDescription returns.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum ImportDocumentType {
    IMPORT("Imports"),
    RECEIVED_FROM_SEZ("Received from SEZ");

    private String description;

    ImportDocumentType(String description) {
        this.description = description;
    }

    ImportDocumentType() {
    }

    public String getDescription() {
        return description;
    }
}
