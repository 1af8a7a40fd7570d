/*
 * Spring Data repository for cloud users keyed by String, gaining the case-insensitive name lookup
 * as a derived query.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.CloudUser;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CloudUserRepo extends AuthenticatableUserRepo, CrudRepository<CloudUser, String> {
}
