/*
 * Describes one product entry in a version reply: its name and code, the compatible and minimum
 * versions, a download path and a file hash. Each field is mapped from a snake_case JSON key.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class SAMProductDetail {

  @Key("product")
  private String product;

  @Key("pcode")
  private String productCode;

  @Key("compatible_version")
  private String compatibleVersion;

  @Key("minimum_version")
  private String minimumVersion;

  @Key("download_path")
  private String downloadPath;

  @Key("file_hash")
  private String fileHash;
}
