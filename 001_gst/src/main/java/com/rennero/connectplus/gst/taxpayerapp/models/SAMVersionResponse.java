/*
 * Wraps the list of product entries in a version reply; the list stays null when the reply has no
 * productDetails key.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class SAMVersionResponse {

  @Key("productDetails")
  List<SAMProductDetail> productDetails;
}
