/*
 * Loads e-way bill headers for the current company and wraps them in an EwayFormat. A request must
 * carry either dispatch ids, or bill numbers together with a transaction type. When bill numbers
 * are present they are used in place of any dispatch ids.
 */
package com.rennero.connectplus.gst.ewaybill.services;

import com.rennero.connectplus.gst.ewaybill.domains.EwayHeader;
import com.rennero.connectplus.gst.ewaybill.dto.EwayFormat;
import com.rennero.connectplus.gst.ewaybill.models.EwayRequestBody;
import com.rennero.connectplus.gst.ewaybill.repo.EwayHeaderRepo;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.ValidationException;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EwayService {

  @Autowired
  private EwayHeaderRepo ewayHeaderRepo;

  public EwayFormat convertEwayBillsToJson(EwayRequestBody ewayRequestBody) {
    List<Integer> billNos = ewayRequestBody.getBillNos();
    List<Integer> dispatchIds = ewayRequestBody.getDispatchIds();
    String transactionType = ewayRequestBody.getTransactionType();

    // Rejects the request unless dispatch ids are given, or both bill numbers and a transaction
    // type are. For example, bill numbers [7] with no type and no dispatch ids fail here.
    if (CollectionUtils.isEmpty(dispatchIds)
        && (StringUtils.isEmpty(transactionType) || CollectionUtils.isEmpty(billNos))) {
      throw new ValidationException("Expected Dispatch Id or BillNo with Transaction Type to process Eway");
    }

    // The company id comes from ContextHolder and never from the request body, so the lookup is
    // limited to that company.
    List<EwayHeader> ewayBills = CollectionUtils.isEmpty(billNos)
        ? ewayHeaderRepo.findByDispatchIdInAndCompanyId(dispatchIds, Long.valueOf(ContextHolder.getCompanyId()))
        : ewayHeaderRepo.findByCompanyIdAndBillNoInAndTransactionType(Long.valueOf(ContextHolder.getCompanyId()), billNos, transactionType);

    return new EwayFormat(ewayBills);
  }
}
