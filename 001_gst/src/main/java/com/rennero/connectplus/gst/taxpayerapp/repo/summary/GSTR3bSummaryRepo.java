/*
 * Spring Data repository for GSTR3bSummary rows, using only the lookups inherited from
 * SummaryRepo.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.summary;

import com.rennero.connectplus.gst.taxpayerapp.domains.gst3b.GSTR3bSummary;

import org.springframework.stereotype.Repository;

@Repository
public interface GSTR3bSummaryRepo extends SummaryRepo<GSTR3bSummary> {

}
