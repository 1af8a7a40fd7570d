/*
 * Records a version change for sending: the identities, the from and to versions, an add-on
 * product code, the time applied and the purpose. Because there are getters but no setters, values
 * can be set only through the all-arguments constructor, in field order.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@ToString
public class SAMVersionUpdateRequest {
    @Key
    private String identity;
    @Key
    @JsonProperty("eIdentity")
    private String eIdentity;
    @Key
    private String fromVersion;
    @Key
    private String toVersion;
    @Key
    private String addOnProductCode;
    @Key
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "IST")
    private DateTime appliedTime;
    @Key
    private String purpose;
}
