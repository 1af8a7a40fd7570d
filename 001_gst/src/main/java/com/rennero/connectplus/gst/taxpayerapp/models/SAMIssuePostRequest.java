/*
 * Carries the fields of an issue report as a JSON body: @Key names the wire fields for the Google
 * HTTP client, and the Jackson annotation sets how the date is written.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.rennero.connectplus.gst.taxpayerapp.utils.TfaConstants;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class SAMIssuePostRequest {

  @Key("customer_id")
  private String customerId;

  @Key("product_id")
  private String productId = TfaConstants.FULL_PRODUCT_CODE;

  @Key("issue_datetime")
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "IST")
  private DateTime issueDate;

  @Key
  private String description;

  /**
   * Fixed defaults for complaintCode and supportStatus, kept in the same way as productId unless
   * overridden.
   */
  @Key("complaint_code")
  private String complaintCode = "445";

  @Key("support_status")
  private String supportStatus = "T2";

  @Key("version")
  private String version;

  /**
   * Sets only the per-report values, so productId, complaintCode and supportStatus keep their
   * initial values.
   */
  public SAMIssuePostRequest(String customerId, DateTime issueDate, String description,
      String version) {
    this.customerId = customerId;
    this.issueDate = issueDate;
    this.description = description;
    this.version = version;
  }
}
