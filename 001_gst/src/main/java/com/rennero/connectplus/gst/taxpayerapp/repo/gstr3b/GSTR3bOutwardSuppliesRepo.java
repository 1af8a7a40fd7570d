/*
 * Stores GSTR3bOutwardSupplies entities through the inherited CrudRepository methods, identified
 * by the composite GSTR3bOutwardSuppliesPk, and reads them back per company and period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSupplies;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bOutwardSuppliesPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bOutwardSuppliesRepo extends CrudRepository<GSTR3bOutwardSupplies, GSTR3bOutwardSuppliesPk> {

    /**
     * Returns every row whose companyId, month and year equal the arguments, with the query
     * derived by Spring Data from the method name and an empty list when none match.
     */
    List<GSTR3bOutwardSupplies> findByCompanyIdAndMonthAndYear(Long companyId,
                                                                 Integer month,
                                                                 Integer year);

}
