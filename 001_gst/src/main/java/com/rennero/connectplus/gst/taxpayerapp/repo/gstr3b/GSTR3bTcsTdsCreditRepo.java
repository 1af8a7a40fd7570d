/*
 * Stores GSTR3bTcsTdsCredit entities through the inherited CrudRepository methods, identified by
 * the composite GSTR3bTcsTdsCreditPk, and reads them back per company and period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bTcsTdsCredit;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bTcsTdsCreditPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bTcsTdsCreditRepo extends CrudRepository<GSTR3bTcsTdsCredit, GSTR3bTcsTdsCreditPk> {

    /**
     * Derived from the method name: the rows whose companyId, month and year each equal the
     * arguments, or an empty list if there are none.
     */
    List<GSTR3bTcsTdsCredit> findByCompanyIdAndMonthAndYear(Long companyId,
                                                            Integer month,
                                                            Integer year);

}
