/*
 * Stores GSTR3bPaymentOfTax entities through the inherited CrudRepository methods, identified by
 * the composite GSTR3bPaymentOfTaxPk, and reads them back per company and period.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr3b;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bPaymentOfTax;
import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bPaymentOfTaxPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bPaymentOfTaxRepo extends CrudRepository<GSTR3bPaymentOfTax, GSTR3bPaymentOfTaxPk> {

    /**
     * Spring Data derives an equality match on companyId, month and year from the method name, so
     * all three arguments narrow the result together.
     */
    List<GSTR3bPaymentOfTax> findByCompanyIdAndMonthAndYear(Long companyId,
                                                            Integer month,
                                                            Integer year);

}
