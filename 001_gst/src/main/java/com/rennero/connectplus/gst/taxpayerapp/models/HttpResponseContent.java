/*
 * Wraps a parsed HTTP response body with its success flag and status code. safeFrom builds one
 * from a Google HTTP client response by parsing the body into the requested class. If reading or
 * parsing throws an IOException, it logs the caller's message and returns null, so callers must
 * check for null.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.google.api.client.http.HttpResponse;

import java.beans.ConstructorProperties;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpResponseContent<T> {

    private static final Log logger = LogFactory.getLog(HttpResponseContent.class);

    private T body;
    private boolean success;
    private int statusCode;

    public static <T> HttpResponseContent<T> safeFrom(HttpResponse response, Class<T> tClass, String errorMessage) {
        try {
            // parseAs runs before the status is read, so a parse failure produces no wrapper at
            // all, not even the status code.
            return new HttpResponseContent<>(response.parseAs(tClass), response.isSuccessStatusCode(), response.getStatusCode());
        } catch (IOException e) {
            logger.error(errorMessage, e);
            return null;
        }
    }

    @ConstructorProperties({"body", "success", "statusCode"})
    public HttpResponseContent(T body, boolean success, int statusCode) {
        this.body = body;
        this.success = success;
        this.statusCode = statusCode;
    }

    public T getBody() {
        return body;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
