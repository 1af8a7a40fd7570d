/*
 * Spring Data repository for EwayHeader rows keyed by EwayHeaderPk. Its two finders are derived
 * from their method names and fetch one company's headers either by bill numbers plus a
 * transaction type, or by dispatch ids.
 */
package com.rennero.connectplus.gst.ewaybill.repo;

import com.rennero.connectplus.gst.ewaybill.domains.EwayHeader;
import com.rennero.connectplus.gst.ewaybill.domains.EwayHeaderPk;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EwayHeaderRepo extends CrudRepository<EwayHeader, EwayHeaderPk> {

  /**
   * Company id and transaction type must match exactly, and the bill number may equal any value in
   * the given list.
   */
  List<EwayHeader> findByCompanyIdAndBillNoInAndTransactionType(Long companyId, List<Integer> billNo, String transactionType);

  List<EwayHeader> findByDispatchIdInAndCompanyId(List<Integer> dispatchIds, Long companyId);
}
