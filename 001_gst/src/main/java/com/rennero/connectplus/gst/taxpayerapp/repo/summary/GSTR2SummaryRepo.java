/*
 * Spring Data repository for GSTR2Summary rows, using only the lookups inherited from SummaryRepo.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.summary;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.GSTR2Summary;

import org.springframework.stereotype.Repository;

@Repository
public interface GSTR2SummaryRepo extends SummaryRepo<GSTR2Summary> {
}
