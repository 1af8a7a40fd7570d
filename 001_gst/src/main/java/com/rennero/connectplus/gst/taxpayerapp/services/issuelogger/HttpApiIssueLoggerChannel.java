/*
 * Reports an issue to SAM over HTTP through the injected SAMService, building one request from the
 * customer id, the current time, the message and the app version. Nothing reaches the caller. A
 * missing response, a non-success HTTP result or a body status other than "success" is logged as a
 * warning, and any exception is logged as an error.
 */
package com.rennero.connectplus.gst.taxpayerapp.services.issuelogger;

import com.rennero.connectplus.gst.taxpayerapp.models.HttpResponseContent;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMIssuePostRequest;
import com.rennero.connectplus.gst.taxpayerapp.models.SAMIssuePostResponse;
import com.rennero.connectplus.gst.taxpayerapp.services.SAMService;
import com.google.api.client.util.DateTime;

import java.beans.ConstructorProperties;
import java.util.Date;

import lombok.AllArgsConstructor;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The generated constructor takes the SAMService as its only argument because the static logger is
 * not an instance field; IssueLogger builds a new instance each time it logs.
 */
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"samService"})))
public class HttpApiIssueLoggerChannel implements IssueLoggerChannel {

    private static final Log logger = LogFactory.getLog(SupportAntenaIssueLoggerChannel.class);

    private SAMService samService;


    @Override
    public void log(String message, String appVersion, String customerId) {
        try {
            SAMIssuePostRequest samIssuePostRequest =
                    new SAMIssuePostRequest(customerId, new DateTime(new Date()), message, appVersion);

            HttpResponseContent<SAMIssuePostResponse> issuePostResponse = samService.postIssue(samIssuePostRequest);
            if (issuePostResponse != null) {
                // The body status is read only when the HTTP result reports success, because of
                // short-circuiting; the comparison ignores case, so "SUCCESS" also counts as
                // delivered.
                if (!issuePostResponse.isSuccess() || !issuePostResponse.getBody().getStatus().equalsIgnoreCase("success")) {
                    logger.warn(String.format("%s Unable to post issue to SAM. Received status code - %s - %s", "[TFA]", issuePostResponse.getStatusCode(), message));
                }
            } else {
                logger.warn(String.format("%s Did not receive response while posting issue to SAM - %s", "[TFA]", message));
            }
        } catch (Exception e) {
            logger.error("Encountered error while logging error to SAM", e);
        }
    }

}
