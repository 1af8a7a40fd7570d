/*
 * Spring Security entry point that answers a request needing authentication with an HTTP 401 error
 * instead of a redirect to a login page.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

@Component
public class HttpAuthenticationEntryPoint implements AuthenticationEntryPoint {

    public HttpAuthenticationEntryPoint() {
    }

    public void commence(
            HttpServletRequest request,
            HttpServletResponse response,
            AuthenticationException authException) throws IOException {
        // sendError hands the response to the container's error handling, with the exception
        // message as the error text.
        response.sendError(HttpServletResponse.SC_UNAUTHORIZED, authException.getMessage());
    }
}
