/*
 * Records an audit entry for an HQ report request through HQAuditRepo.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.models.hqaudit.HQReport;
import com.rennero.connectplus.gst.taxpayerapp.repo.HQAuditRepo;

import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class HQAuditService {
    @Autowired
    HQAuditRepo hqAuditRepo;

    /**
     * Called through Spring's proxy, this method runs on a task executor, so the caller does not
     * wait and repository exceptions do not reach the caller.
     */
    @Async
    public void auditRequest(HQReport hqReport, String user, Integer companyId, String fy, String financialMonths, Timestamp startTime, Long elapsedTime) {
        hqAuditRepo.auditReport(hqReport, user, companyId, fy, financialMonths, startTime, elapsedTime);
    }
}
