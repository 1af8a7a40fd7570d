/*
 * Serves the GSTR-3B preview for a company and period: the request's month and year strings are
 * converted with BaseController's parse helpers, and the GSTR3b that GSTR3BService.fetch builds is
 * returned as JSON.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.rennero.connectplus.gst.taxpayerapp.models.GSTR3b;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR3BService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GSTR3PreviewController extends BaseController {

    @Autowired
    private GSTR3BService gstr3BService;

    /**
     * fetch takes the month first and then the year, the reverse of the request parameter order;
     * the {companyId} path segment is matched but not bound to a parameter.
     */
    @RequestMapping(value = "/company/{companyId}/preview/gstr-3b", method = RequestMethod.GET)
    @ResponseBody
    public GSTR3b gstr3b(@RequestParam("financialYear") String financialYear,
                         @RequestParam("filingMonth") String filingMonth) {
        return gstr3BService.fetch(parseFilingMonth(filingMonth), parseFinancialYear(financialYear));
    }

}
