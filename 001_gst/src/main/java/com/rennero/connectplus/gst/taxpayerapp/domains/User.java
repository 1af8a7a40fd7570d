/*
 * Read-only user entity mapped to the view_gst_user_details view, with all its state inherited
 * from BaseUser and no salt support.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "view_gst_user_details")
public class User extends BaseUser {

  @Override
  public String getSalt() {
    // Always throws, so any code that asks this user type for a salt fails with
    // NotImplementedException.
    throw new NotImplementedException();
  }

  public User(Long id, String name, String password, String roleId, String roleName,
      Set<Company> companies, boolean isActive) {
    super(id, name, password, roleId, roleName, companies, isActive);
  }

  /**
   * JPA needs this no-argument constructor to create entities loaded from the view.
   */
  public User() {
    super();
  }
}
