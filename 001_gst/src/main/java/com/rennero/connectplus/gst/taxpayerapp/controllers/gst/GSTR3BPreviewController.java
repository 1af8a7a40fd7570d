/*
 * Serves the GSTR-3B preview for one period as JSON. The request's filing month and financial year
 * are parsed with the inherited base-controller helpers, and the resulting month and year are
 * passed to GSTR3BService.fetch.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.rennero.connectplus.gst.taxpayerapp.models.GSTR3b;
import com.rennero.connectplus.gst.taxpayerapp.services.GSTR3BService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GSTR3BPreviewController extends BaseGSTController {

    @Autowired
    private GSTR3BService gstr3BService;

    @RequestMapping(value = "/company/{companyId}/preview/gstr-3b", method = RequestMethod.GET)
    @ResponseBody
    public GSTR3b gstr3b(@RequestParam("financialYear") String financialYear,
                         @RequestParam("filingMonth") String filingMonth) {
        // The month must be parsed first because the year parse takes it as an argument. No
        // company id is passed to fetch here.
        Integer month = parseFilingMonth(filingMonth);
        Integer year = parseFinancialYear(financialYear, month);
        return gstr3BService.fetch(month, year);
    }

}
