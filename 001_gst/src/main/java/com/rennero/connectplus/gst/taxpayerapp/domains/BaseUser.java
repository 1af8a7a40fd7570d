/*
 * Maps the shared user columns in a JPA mapped superclass and answers the sign-in framework's
 * account questions from them. Company access goes through findCompany, which scans the eagerly
 * loaded companies set. Only is_active decides whether the account is enabled. The expiry and lock
 * checks always pass, and no authorities are granted.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.springframework.security.core.GrantedAuthority;

/**
 * Columns of the user details view shared by User and CloudUser; each subclass says how it gets its
 * salt.
 */
@MappedSuperclass
@AllArgsConstructor
@NoArgsConstructor @Getter @Setter
public abstract class BaseUser implements AuthenticatableUser {
    @Id @Column(name = "user_id") private Long id;
    @Column(name = "user_name") private String name;
    @Column(name = "password") private String password;
    @Column(name = "role_id") private String roleId;
    @Column(name = "role_name") private String roleName;

    // Loaded eagerly: the signed-in user's companies are checked on every request, after the session
    // that loaded the user has closed.
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "view_gst_user_company", joinColumns = @JoinColumn(name = "user_id"),
        inverseJoinColumns = @JoinColumn(name = "company_id"))
    private Set<Company> companies;

    @Column(name = "is_active") private boolean isActive;

    @Override
    public boolean hasAccessToCompany(Long companyId) {
        // True exactly when findCompany finds a match, so the two methods always agree for any id.
        return findCompany(companyId).isPresent();
    }

    @Override
    public Optional<Company> findCompany(Long companyId) {
        // Linear scan of the loaded set using Long.equals, so 1000L matches an equal but distinct
        // Long object; the first match wins.
        return companies.stream().filter(company -> company.getId().equals(companyId)).findFirst();
    }

    @Override
    public String getUsername() {
        return name;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // No roles are granted, so role-based checks see an empty list; roleId and roleName are
        // not turned into authorities.
        return Collections.emptyList();
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        // The only account flag read from data: an inactive user is reported disabled, while the
        // three checks above always pass.
        return isActive;
    }
}
