/*
 * Returns the signed-in user to the client, serialised through the Views.Identity JSON view so
 * that only the fields in that view appear.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.domains.AuthenticatableUser;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.ResourceNotFoundException;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.security.Principal;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api/gst")
public class IdentityController extends BaseController {

	@RequestMapping(value = "/identity", method = RequestMethod.GET)
	@ResponseBody
	@JsonView(Views.Identity.class)
	public AuthenticatableUser identity(Principal principal) {
		// A null principal means no one is signed in, and the ResourceNotFoundException becomes a
		// 404 through BaseController.
		if (principal == null)
			throw new ResourceNotFoundException(String.format("%s : User not signed in ", "[TFA]"));
		// Assumes a username-password token holding an AuthenticatableUser; any other principal
		// type throws ClassCastException, which BaseController answers with a 500.
		return (AuthenticatableUser) ((UsernamePasswordAuthenticationToken) principal).getPrincipal();
	}
}
