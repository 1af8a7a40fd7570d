/*
 * Answers two GET summary endpoints for a company, a general filing summary and a GSTR-1 summary,
 * each keyed by financial year and filing month from required query parameters and handed to the
 * summary service.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers;

import com.rennero.connectplus.gst.taxpayerapp.models.Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.GSTR1Summary;
import com.rennero.connectplus.gst.taxpayerapp.services.SummaryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SummaryController extends BaseController {

    @Autowired
    private SummaryService summaryService;

    @RequestMapping(value = "/company/{companyId}/summary", method = RequestMethod.GET)
    @ResponseBody
    public Summary summary(@RequestParam(value = "financialYear") String financialYear,
                           @RequestParam(value = "filingMonth") String filingMonth) {
        // Both strings pass through the inherited parse helpers first, and the service takes the
        // month before the year, the reverse of the parameter order here.
        return summaryService.summary(parseFilingMonth(filingMonth), parseFinancialYear(financialYear));
    }

    @RequestMapping(value = "/company/{companyId}/gstr-1/summary", method = RequestMethod.GET)
    @ResponseBody
    public GSTR1Summary gstr1Summary(@RequestParam(value = "financialYear") String financialYear,
                                     @RequestParam(value = "filingMonth") String filingMonth) {
        // Unlike the general summary, the raw strings are passed on unparsed, month first.
        return summaryService.gstr1Summary(filingMonth, financialYear);
    }
}
