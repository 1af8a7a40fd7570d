/*
 * Reports a scheduler's status by returning the single row of its audit table, but only when the
 * discovered product is HQ. For any other product it returns a new audit built with false and does
 * not touch the repository.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.domains.TrueBooksSchedulerAudit;
import com.rennero.connectplus.gst.taxpayerapp.repo.TrueBooksSchedulerAuditRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TrueBookSchedulerController extends BaseGSTController {

    @Autowired
    TrueBooksSchedulerAuditRepo trueBooksSchedulerAuditRepo;

    @RequestMapping("/company/{companyId}/schedulerStatus")
    public TrueBooksSchedulerAudit getAudit() {
        if (!Product.discoveredProduct.equals(Product.HQ)) {
            return new TrueBooksSchedulerAudit(false);
        }
        List<TrueBooksSchedulerAudit> audit = this.trueBooksSchedulerAuditRepo.findAll();
        // The table must hold exactly one row. Two or more rows, or none, throw a RuntimeException
        // that this method does not catch, so the request fails instead of picking a row.
        if (audit.size() > 1) {
            throw new RuntimeException("More than one record found in truebooks scheduler audit table");
        }

        if (audit.isEmpty()) {
            throw new RuntimeException("No records found in truebooks scheduler audit table");
        }
        return CommonUtils.safeGetFirst(audit.iterator());
    }


}
