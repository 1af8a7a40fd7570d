/*
 * Serves the stored company information for the company in the current client context, fetched
 * through the company-info repository.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.vat;

import com.rennero.connectplus.gst.taxpayerapp.domains.uae.CompanyInfo;
import com.rennero.connectplus.gst.taxpayerapp.repo.uae.CompanyInfoRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class UAECompanyDetailsController extends BaseUAEVATController {
    @Autowired
    private CompanyInfoRepo companyInfoRepo;

    @RequestMapping(value = "/company/{companyId}/info",method = RequestMethod.GET)
    public CompanyInfo getCompanyInfo() {
        // The lookup id is read from the client context held by ContextHolder; the {companyId}
        // path segment is not bound to any parameter here.
        Long companyId = getCompanyId();
        return companyInfoRepo.findByCompanyId(companyId);
    }

    private Long getCompanyId() {
        // The context holds the id as a string. Long.parseLong throws NumberFormatException if
        // that string is null or not numeric.
        return Long.parseLong(ContextHolder.getClientContext().getCompanyId());
    }
}
