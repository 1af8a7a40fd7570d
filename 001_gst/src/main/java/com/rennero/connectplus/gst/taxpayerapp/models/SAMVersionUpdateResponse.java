/*
 * Holds the single message returned after a version update; Jackson skips unknown properties, and
 * no setters exist.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class SAMVersionUpdateResponse {
    @Key
    private String message;
}
