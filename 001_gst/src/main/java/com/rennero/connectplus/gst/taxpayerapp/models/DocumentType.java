package com.rennero.connectplus.gst.taxpayerapp.models;

/**
 * Credit or debit note. The constant names are the portal's "ntty" codes and the stored values.
 */
public enum DocumentType {
    /**
     * Renaming C or D changes the stored values and the ntty code sent to the portal.
     */
    C("Credit Note"),
    D("Debit Note");

    private String description;

    DocumentType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
