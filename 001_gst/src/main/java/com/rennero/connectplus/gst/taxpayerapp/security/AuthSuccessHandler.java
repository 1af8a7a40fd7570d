/*
 * Answers a successful login with 200 and the authenticated user serialized as JSON, in place of
 * the redirect to a saved request that the parent class would perform. The mapper is built once in
 * initiate, which Spring calls after construction, and onAuthenticationSuccess needs it to exist
 * before any login.
 */
package com.rennero.connectplus.gst.taxpayerapp.security;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.io.IOException;
import java.io.PrintWriter;

import javax.annotation.PostConstruct;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.stereotype.Component;

@Component
public class AuthSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {
    private ObjectMapper mapper;

    @PostConstruct
    public void initiate() {
        mapper = new ObjectMapper();
        // With default view inclusion turned off, writing with a view leaves out every property
        // that carries no JsonView annotation, so only the fields marked for Views.Identity reach
        // the client.
        mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
    }

    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
                                        Authentication authentication) throws IOException, ServletException {
        response.setStatus(HttpStatus.OK.value());
        // The cast requires the authentication provider to put an AuthenticatableUser in the
        // principal; any other principal type fails here with a ClassCastException.
        AuthenticatableUser user = (AuthenticatableUser) authentication.getPrincipal();
        PrintWriter writer = response.getWriter();
        mapper.writerWithView(Views.Identity.class).writeValue(writer, user);
        // The writer is flushed but not closed, which leaves closing it to the servlet container.
        writer.flush();
    }
}
