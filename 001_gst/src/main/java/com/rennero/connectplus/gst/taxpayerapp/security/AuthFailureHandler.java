/*
 * Turns a failed login into an HTTP status and a plain-text message written straight into the
 * response body, in place of the redirect the parent class would perform. onAuthenticationFailure
 * first asks updateErrorCodeAndGetMessage to log the exception, set the status and pick a message,
 * and only then writes the body. The status must be set before the body is written, because once
 * the writer is closed the response is committed and its status can no longer change.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.stereotype.Component;

@Component
public class AuthFailureHandler extends SimpleUrlAuthenticationFailureHandler {
    private static final Log logger = LogFactory.getLog(AuthFailureHandler.class);

    public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
                                        AuthenticationException exception) throws IOException, ServletException {
        // This has to run before getWriter and the write below, since the status has to be in
        // place before any of the body is sent.
        String message = updateErrorCodeAndGetMessage(response, exception);
        // Closing the writer through try-with-resources commits the response, so nothing can be
        // added to it after this block.
        try (PrintWriter writer = response.getWriter()) {
            writer.write(message);
        }
    }

    private String updateErrorCodeAndGetMessage(HttpServletResponse response, AuthenticationException exception) {
        String errorMessage;

        logger.error(exception);
        // AuthenticationServiceException covers problems inside the sign-in machinery itself
        // rather than wrong input, so it, and its subclasses, get a 500 instead of a 401.
        if (exception instanceof AuthenticationServiceException) {
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            errorMessage = String.format("%s", "There is been some problem when signing in, Please contact GFT Support !");
        } else if (exception instanceof BadCredentialsException) {
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            errorMessage = "User name and password do not match";
        } else if (exception instanceof UsernameNotFoundException) {
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            errorMessage = "User name does not exist";
        } else {
            // Every other kind of authentication failure gets a 401 and its own exception message
            // as the body. For example, a bad password takes the BadCredentialsException branch
            // above and returns 401 with the fixed mismatch text.
            response.setStatus(HttpStatus.UNAUTHORIZED.value());
            errorMessage = exception.getMessage();
        }

        return errorMessage;
    }
}
