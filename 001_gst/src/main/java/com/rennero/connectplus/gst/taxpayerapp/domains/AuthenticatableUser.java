/*
 * Extends Spring Security's UserDetails with a salt, company lookup and access checks by company
 * id. The getters tagged with the Identity JSON view are the ones included when a response is
 * written under that view.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.Optional;
import java.util.Set;

import org.springframework.security.core.userdetails.UserDetails;

public interface AuthenticatableUser extends UserDetails {
    String getSalt();
    boolean hasAccessToCompany(Long companyId);
    Optional<Company> findCompany(Long companyId);

    @JsonView(Views.Identity.class)
    Long getId();

    @JsonView(Views.Identity.class)
    String getName();

    @JsonView(Views.Identity.class)
    String getRoleName();

    @JsonView(Views.Identity.class)
    Set<Company> getCompanies();
}
