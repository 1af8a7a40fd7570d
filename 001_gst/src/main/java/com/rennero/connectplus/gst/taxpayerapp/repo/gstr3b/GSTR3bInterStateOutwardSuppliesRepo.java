/*
 * Stores GSTR3bInterStateOutwardSupplies entities through the inherited CrudRepository methods,
 * identified by the composite GSTR3bInterStateOutwardSuppliesPk, and reads them back per company
 * and period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInterStateOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInterStateOutwardSuppliesPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bInterStateOutwardSuppliesRepo extends CrudRepository<GSTR3bInterStateOutwardSupplies, GSTR3bInterStateOutwardSuppliesPk> {

    /**
     * Spring Data builds this query from the method name: rows whose companyId, month and year
     * each equal the arguments, returned as a list that is empty when nothing matches.
     */
    List<GSTR3bInterStateOutwardSupplies> findByCompanyIdAndMonthAndYear(Long companyId,
                                                                         Integer month,
                                                                         Integer year);

}
