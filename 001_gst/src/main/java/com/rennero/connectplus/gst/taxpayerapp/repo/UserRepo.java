/*
 * Spring Data repository for users keyed by String, also providing the case-insensitive name
 * lookup.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.User;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepo extends AuthenticatableUserRepo, CrudRepository<User, String> {

}
