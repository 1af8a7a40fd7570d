/*
 * Spring Data repository over GST settings view records keyed by Long, with a company filter.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.GSTSettingsView;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTSettingsViewRepo extends CrudRepository<GSTSettingsView, Long> {

    List<GSTSettingsView> findByCompanyId(Long companyId);

    /**
     * Narrowed to a List from the inherited Iterable.
     */
    @Override
    List<GSTSettingsView> findAll();
}
