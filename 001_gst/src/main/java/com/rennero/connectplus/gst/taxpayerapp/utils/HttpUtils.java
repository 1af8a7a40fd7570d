/*
 * Holds one HTTP transport and one Jackson JSON factory for a Spring component, and builds two
 * request factories from that transport once the bean is constructed. One factory is plain. The
 * other gives every request a JSON parser, so responses can be read straight into objects. Callers
 * get the factories through getters and wrap request bodies with jsonBody, which serializes
 * through the same JSON factory.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson2.JacksonFactory;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class HttpUtils {
    private final HttpTransport httpTransport = new NetHttpTransport();
    private final JacksonFactory jsonFactory = new JacksonFactory();
    private HttpRequestFactory jsonHttpRequestFactory;
    private HttpRequestFactory requestFactory;

    /**
     * Spring runs this after building the bean, so both factory getters return null until then.
     */
    @PostConstruct
    public void initialize() {
        this.requestFactory = httpTransport.createRequestFactory();
        // The initializer attaches a JsonObjectParser to each request this factory creates, so the
        // response's parseAs can map JSON through the shared factory.
        this.jsonHttpRequestFactory = httpTransport.createRequestFactory(request -> request.setParser(new JsonObjectParser(jsonFactory)));
    }

    public HttpContent jsonBody(Object content) {
        return new JsonHttpContent(jsonFactory, content);
    }


    public HttpTransport getHttpTransport() {
        return httpTransport;
    }

    public JacksonFactory getJsonFactory() {
        return jsonFactory;
    }

    public HttpRequestFactory getJsonHttpRequestFactory() {
        return jsonHttpRequestFactory;
    }

    public HttpRequestFactory getRequestFactory() {
        return requestFactory;
    }

}
