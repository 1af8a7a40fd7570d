/*
 * Spring Data repository for customer details keyed by a composite key.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetailsPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CustomerDetailsCrudRepo extends CrudRepository<CustomerDetails, CustomerDetailsPk> {

    /**
     * Redeclared to return a List instead of the inherited Iterable.
     */
    @Override
    List<CustomerDetails> findAll();
}
