/*
 * Loads the application version from version.json on the class path once after injection, then
 * decides whether an upgrade is needed by comparing that version with the minimum reported through
 * samService. isUpdateAvailable first checks whether the discovered product has version checks
 * enabled. If it does, shouldUpgrade fetches the minimum, compares the dotted versions and, when
 * the current version is lower, asks the product whether the base product must also move, using
 * the stored customer details. In the VersionResponse, the first flag marks a due upgrade, the
 * second a failed check, and the third plus a version a base-product update.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.models.AppVersion;
import com.rennero.connectplus.gst.taxpayerapp.models.HttpResponseContent;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMVersionResponse;
import com.rennero.connectplus.gst.taxpayerapp.models.VersionResponse;
import com.rennero.connectplus.gst.taxpayerapp.repo.CustomerDetailsCrudRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.FileUtils;

import java.io.IOException;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VersionService {

  @Autowired
  private SAMService samService;

  @Autowired
  private CustomerDetailsCrudRepo customerDetailsCrudRepo;

  private static final Log logger = LogFactory.getLog(VersionService.class);

  /**
   * Set once by parseVersionInfo; getVersion and shouldUpgrade read it and never reload it.
   */
  private AppVersion version;

  /**
   * Runs after injection. The lambda cannot throw the checked IOException, so a parse failure is
   * rethrown as a RuntimeException inside the reader callback.
   */
  @PostConstruct
  public void parseVersionInfo() throws IOException {
    ObjectMapper mapper = new ObjectMapper(new JsonFactory());
    version = FileUtils.readFromClassPath("version.json",
            reader -> {
              try {
                return mapper.readValue(reader, AppVersion.class);
              } catch (IOException e) {
                throw new RuntimeException("Encountered error while parsing version information", e);
              }
            },
            "Encountered error while parsing version information");
  }

  public AppVersion getVersion() {
    return version;
  }

  public VersionResponse isUpdateAvailable() {
    if (!versionCheckEnabledForProduct()) {
      // With checks disabled, the response reports no upgrade, no failure and no base-product
      // update.
      return new VersionResponse(false, false, false, null);
    }
    return shouldUpgrade();
  }

  private VersionResponse shouldUpgrade() {
    String currentVersion = version.getAppVersion();
    String dummyCustomerIdThatSAMMandates = "9999";
    Product discoveredProduct = Product.discoveredProduct;
    HttpResponseContent<SAMVersionResponse> response = samService.getMinimumVersion("715", dummyCustomerIdThatSAMMandates);
    if (response != null && response.isSuccess()) {
      String minVersionFromSAM = discoveredProduct.getAppVersionFromSAM(response.getBody());
      // Example: current 1.9 against minimum 1.10 compares 1 with 1, then 9 with 10, and returns a
      // negative value, so an upgrade is reported.
      if (compareVersions(currentVersion, minVersionFromSAM) < 0) {
        if (discoveredProduct.shouldUpdateBaseProduct(response.getBody(), customerDetails())) {
          String compatibleBaseProductVersion = discoveredProduct.getComparableVersionFromSAM(response.getBody());
          return new VersionResponse(true, false, true, compatibleBaseProductVersion);
        } else {
          return new VersionResponse(true, false, false, null);
        }
      }
      return new VersionResponse(false, false, false, null);
    }
    // Reached on a null response or a non-success response; the status code is logged as empty
    // text when the response is null, and the result marks the check as failed.
    logger.warn(String.format("%s Unable to check with SAM if upgrade is required. Response code: %s", "[TFA]", response != null ? response.getStatusCode() : ""));
    return new VersionResponse(false, true, false, null);
  }

  private boolean versionCheckEnabledForProduct() {
    return Product.discoveredProduct.isVersionCheckEnabled();
  }

  // Compares dotted versions segment by segment; a missing segment counts as 0
  private int compareVersions(String left, String right) {
    String[] leftSegments = left.split("\\.");
    String[] rightSegments = right.split("\\.");
    // Example: 2.1 against 2.1.0 fills the missing third left segment with 0 and returns 0, so the
    // versions count as equal.
    for (int i = 0; i < Math.max(leftSegments.length, rightSegments.length); i++) {
      int leftSegment = i < leftSegments.length ? parseStringAsInt(leftSegments[i]) : 0;
      int rightSegment = i < rightSegments.length ? parseStringAsInt(rightSegments[i]) : 0;
      if (leftSegment != rightSegment) {
        return Integer.compare(leftSegment, rightSegment);
      }
    }
    return 0;
  }

  // Reads one version segment as a number, so 1.10.0 is below 2.0.0
  private int parseStringAsInt(String num) {
    // A non-numeric segment such as 1a throws NumberFormatException from Integer.parseInt, which
    // propagates out of compareVersions.
    return Integer.parseInt(num.replace(".", ""));
  }

  /**
   * Returns the first row from findAll and throws when there is none. Within shouldUpgrade it is
   * called only once the current version is below the minimum, so the exception escapes only in
   * that case.
   */
  public CustomerDetails customerDetails() {
    List<CustomerDetails> customerDetails = this.customerDetailsCrudRepo.findAll();
    if (customerDetails.isEmpty()) {
      throw new RuntimeException("Unable to fetch customer details to validate version");
    }
    return customerDetails.get(0);
  }
}
