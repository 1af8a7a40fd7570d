/*
 * Stores GSTR3bInwardTaxables entities through the inherited CrudRepository methods, identified by
 * the composite GSTR3bInwardTaxablesPk, and reads them back per company and period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxables;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardTaxablesPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bInwardTaxablesRepo extends CrudRepository<GSTR3bInwardTaxables, GSTR3bInwardTaxablesPk> {

    /**
     * Derived from the method name as an equality match on companyId, month and year together, so
     * a row for another month of the same year is not returned.
     */
    List<GSTR3bInwardTaxables> findByCompanyIdAndMonthAndYear(Long companyId,
                                                                 Integer month,
                                                                 Integer year);

}
