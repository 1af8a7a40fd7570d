/*
 * Spring Data repository for preferences with a composite key, with a derived lookup of all
 * preferences for one user id.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.Preferences;
import com.rennero.connectplus.gst.taxpayerapp.domains.PreferencesPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;

public interface PreferenceRepository extends CrudRepository<Preferences, PreferencesPk> {

    List<Preferences> findByUserId(String userId);

}
