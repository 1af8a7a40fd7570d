/*
 * Stores GSTR3bInwardExempted entities through the inherited CrudRepository methods, identified by
 * the composite GSTR3bInwardExemptedPk, and reads them back per company and period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardExempted;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bInwardExemptedPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bInwardExemptedRepo extends CrudRepository<GSTR3bInwardExempted, GSTR3bInwardExemptedPk> {

    /**
     * The query is derived from the method name and matches all three of companyId, month and year
     * by equality, giving an empty list when none match.
     */
    List<GSTR3bInwardExempted> findByCompanyIdAndMonthAndYear(Long companyId,
                                                              Integer month,
                                                              Integer year);

}
