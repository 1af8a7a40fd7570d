/*
 * Answers a GET for a GSTR-3B preview: the two query parameters are converted by helpers inherited
 * from BaseController and passed to GSTR3BService.fetch, whose result is written directly as the
 * response body.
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
public class PreviewController extends BaseController {

    @Autowired private GSTR3BService gstr3BService;

    @RequestMapping(value = "/company/{companyId}/preview/gstr-3b", method = RequestMethod.GET)
    @ResponseBody
    public GSTR3b gstr3b(@RequestParam("financialYear") String financialYear, @RequestParam("filingMonth") String filingMonth) {
        // Arguments go to fetch in month-then-year order, the reverse of the request parameters,
        // so swapping them would pass the wrong values.
        return gstr3BService.fetch(parseFilingMonth(filingMonth), parseFinancialYear(financialYear));
    }
}
