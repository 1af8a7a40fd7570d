/*
 * Fires a background GET to a scheduler path under the given base URL and only logs the outcome,
 * so callers get neither the status code nor any IOException.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.utils.HttpUtils;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class TruebooksService {

    private static final Log logger = LogFactory.getLog(TruebooksService.class);

    @Autowired
    private HttpUtils httpUtils;

    @Async
    public void post(String hqBaseURL) {
        try {
            // The fixed path is appended to hqBaseURL as given, so a trailing slash on the base
            // URL produces a double slash.
            HttpResponse response =
                    httpUtils.getRequestFactory().buildGetRequest(new GenericUrl((String.format("%s/TrueBooks/rest/trans/tfascheduler",
                            hqBaseURL)))).execute();
            logger.info(String.format("Triggered Truebooks scheduler service and the response code is %d", response.getStatusCode()));
        } catch (IOException e) {
            logger.error(String.format("Encountered error while triggering Truebooks scheduler service: %s",
                    e.getMessage()), e);
        }
    }

}
