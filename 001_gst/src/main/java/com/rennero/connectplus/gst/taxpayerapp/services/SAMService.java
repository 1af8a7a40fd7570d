/*
 * Sends requests to a remote SAM service whose base address comes from the sam.url property. Each
 * public method resolves a relative path against that base with fullUrl, sends a JSON GET or POST
 * through the request factory from httpUtils, and wraps the reply with
 * HttpResponseContent.safeFrom. An IOException is logged and turns into a null return, so callers
 * must check for null. postExportUsage also reads the customer id from the first stored
 * CustomerDetails record before it posts.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;
import com.rennero.connectplus.gst.taxpayerapp.models.HttpResponseContent;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMIssuePostRequest;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMIssuePostResponse;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMVersionResponse;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMVersionUpdateRequest;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMVersionUpdateResponse;
import com.rennero.connectplus.gst.taxpayerapp.models.sam.SAMAnalyticsResponse;
import com.rennero.connectplus.gst.taxpayerapp.models.sam.SAMUsageStats;
import com.rennero.connectplus.gst.taxpayerapp.repo.CustomerDetailsCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.HttpUtils;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class SAMService {

  private static final Log logger = LogFactory.getLog(SAMService.class);

  @Autowired private HttpUtils httpUtils;

  /**
   * Base address for every call; URI.resolve keeps its path only up to the last slash, so a base
   * without a trailing slash has its final segment replaced by the relative path.
   */
  @Value("${sam.url}")
  private String samUrl;
  @Autowired CustomerDetailsCrudRepo customerDetailsCrudRepo;

  public HttpResponseContent<SAMIssuePostResponse> postIssue(SAMIssuePostRequest issuePostRequest) {
    String errorMessage = "Encountered error while posting issue to SAM";

    try {
      // The datatype and purpose values go in the query string, while the issue itself is sent as
      // the JSON body.
      GenericUrl url =
          new GenericUrl(fullUrl("sam_posting.php"))
              .set("datatype", "json")
              .set("purpose", "POST_POS_ISSUE");

      HttpResponse httpResponse =
          httpUtils
              .getJsonHttpRequestFactory()
              .buildPostRequest(url, httpUtils.jsonBody(issuePostRequest))
              .execute();

      return HttpResponseContent.safeFrom(
          httpResponse, SAMIssuePostResponse.class, errorMessage);

    } catch (IOException e) {
      logger.error(String.format("%s: %s", errorMessage, e.getMessage()));
    }

    // Reached only when an IOException was caught; a null return means the request failed in
    // transport, not that the server refused it.
    return null;
  }

  public HttpResponseContent<SAMVersionUpdateResponse> postPatchVersion(
      SAMVersionUpdateRequest versionUpdateRequest) {
    String errorMessage = "Encountered error while posting version update to SAM";

    try {
      // Same endpoint as postExportUsage, with no query parameters, so the server can only tell
      // the two requests apart by their JSON bodies.
      GenericUrl url = new GenericUrl(fullUrl("service/handle_json_request.php"));

      HttpResponse httpResponse =
          httpUtils
              .getJsonHttpRequestFactory()
              .buildPostRequest(url, httpUtils.jsonBody(versionUpdateRequest))
              .execute();

      return HttpResponseContent.safeFrom(
          httpResponse, SAMVersionUpdateResponse.class, errorMessage);

    } catch (IOException e) {
      logger.error(String.format("%s: %s", errorMessage, e.getMessage()));
    }

    return null;
  }

  public HttpResponseContent<SAMVersionResponse> getMinimumVersion(
      String productCode, String customerId) {
    String errorMessage = "Encountered error while getting minimum version from SAM";

    try {
      // A GET request with no body; the product code and customer id go in the query string next
      // to type=minimum.
      GenericUrl url =
          new GenericUrl(fullUrl("license_module/get_latest_version_url.php"))
              .set("type", "minimum")
              .set("product_code", productCode)
              .set("customer_id", customerId);

      HttpResponse httpResponse =
          httpUtils.getJsonHttpRequestFactory().buildGetRequest(url).execute();
      return HttpResponseContent.safeFrom(
          httpResponse, SAMVersionResponse.class, errorMessage);

    } catch (IOException e) {
      logger.error(String.format("%s: %s", errorMessage, e.getMessage()));
    }

    return null;
  }

  /**
   * When called through the Spring proxy, the work runs on a task executor, not on the caller's
   * thread.
   */
  @Async
  public HttpResponseContent<SAMAnalyticsResponse> postExportUsage(
      String categoryCode, Map<String, String> samAnalyticsBody) {
    Optional<CustomerDetails> customerDetails = customerDetails();
    // With no stored customer there is no id to report, so the method logs and returns null
    // without sending any request.
    if (!customerDetails.isPresent()) {
      logger.error(
          String.format(
              "%s Unexpected error while updating version info to SAM: customer details should not be empty",
              "[TFA]"));
      return null;
    }
    String customerId = customerDetails.get().getCustomerId();
    String errorMessage = "Encountered error while posting export usage statistics to SAM";
    try {

      GenericUrl url = new GenericUrl(fullUrl("service/handle_json_request.php"));
      SAMUsageStats samUsageStats =
          new SAMUsageStats(categoryCode, customerId, samAnalyticsBody);
      HttpResponse httpResponse =
          httpUtils
              .getJsonHttpRequestFactory()
              .buildPostRequest(url, httpUtils.jsonBody(samUsageStats))
              .execute();
      return HttpResponseContent.safeFrom(httpResponse, SAMAnalyticsResponse.class, errorMessage);
    } catch (Exception e) {
      logger.error(String.format("%s: %s", errorMessage, e.getMessage()));
    }

    return null;
  }

  // Uses the first stored customer record, if any.
  private Optional<CustomerDetails> customerDetails() {
    // Every record is loaded even though only the first is used.
    List<CustomerDetails> customerDetails = customerDetailsCrudRepo.findAll();
    return customerDetails.isEmpty() ? Optional.empty() : Optional.of(customerDetails.get(0));
  }

  /**
   * A malformed samUrl throws an unchecked exception; postIssue, postPatchVersion and
   * getMinimumVersion catch only IOException, so it reaches their callers.
   */
  private String fullUrl(String path) {
    try {
      URI uri = new URI(samUrl);
      return uri.resolve(path).toString();
    } catch (URISyntaxException e) {
      throw new RuntimeException(
          String.format("Encountered error while generating SAM url %s", path), e);
    }
  }
}
