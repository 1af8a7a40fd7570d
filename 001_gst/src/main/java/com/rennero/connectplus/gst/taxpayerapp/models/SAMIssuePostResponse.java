/*
 * Holds the status and error message read back after posting an issue; Jackson skips unknown
 * properties, and there are no setters.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SAMIssuePostResponse {

    public String getStatus() {
        return this.status;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Key
    String status;

    @Key("error_message")
    String errorMessage;
}
