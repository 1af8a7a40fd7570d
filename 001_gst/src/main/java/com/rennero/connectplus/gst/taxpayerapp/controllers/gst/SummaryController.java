/*
 * Serves GET endpoints that return period summaries: a combined summary, plus separate ones for
 * GSTR-1, GSTR-2, GSTR-2A and GSTR-2A reconciliation. Each handler only forwards its request
 * parameters to SummaryService. The service is given the filing month before the financial year,
 * although the requests declare them the other way round.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.models.Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr1.GSTR1Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2.GSTR2Summary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aReconcileSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr2a.GSTR2aSummary;
import com.rennero.connectplus.gst.taxpayerapp.services.SummaryService;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SummaryController extends BaseGSTController {

    @Autowired
    private SummaryService summaryService;

    /**
     * The combined summary needs a single filingMonth as well as a list of GSTR-1 months. All
     * three parameters are required.
     */
    @RequestMapping(value = "/company/{companyId}/summary", method = RequestMethod.GET)
    @ResponseBody
    public Summary summary(@RequestParam("financialYear") String financialYear,
                           @RequestParam("filingMonth") String filingMonth,
                           @RequestParam("gstr1FilingMonth") List<String> gstr1FilingMonth) {
        // Only the GSTR-1 month list goes through DateUtils.parseFilingMonth first; filingMonth
        // reaches the service as the raw string.
        return summaryService.summary(filingMonth, financialYear, DateUtils.parseFilingMonth(gstr1FilingMonth));
    }

    /**
     * GSTR-1 takes a list of months. Spring fills it from repeated filingMonth parameters or from
     * one comma-separated value. Unlike gstr1FilingMonth in the combined summary, the list is
     * passed to the service unparsed.
     */
    @RequestMapping(value = "/company/{companyId}/gstr-1/summary", method = RequestMethod.GET)
    @ResponseBody
    public GSTR1Summary gstr1Summary(@RequestParam("financialYear") String financialYear,
                                     @RequestParam("filingMonth") List<String> filingMonth) {
        return summaryService.gstr1Summary(filingMonth, financialYear);
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2/summary", method = RequestMethod.GET)
    @ResponseBody
    public GSTR2Summary gstr2Summary(@RequestParam("financialYear") String financialYear,
                                     @RequestParam("filingMonth") String filingMonth) {
        return summaryService.gstr2Summary(filingMonth, financialYear);
    }

    /**
     * This is the only summary here written through a JsonView, so GSTR2aSummary properties
     * outside GSTR2aSummaryView are left out of the JSON.
     */
    @RequestMapping(value = "/company/{companyId}/gstr-2a/summary", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.GSTR2aSummaryView.class)
    public GSTR2aSummary gstr2aSummary(@RequestParam("financialYear") String financialYear,
                                       @RequestParam("filingMonth") String filingMonth) {
        return summaryService.gstr2aSummary(filingMonth, financialYear);
    }

    @RequestMapping(value = "/company/{companyId}/gstr-2a-reconcile/summary", method = RequestMethod.GET)
    @ResponseBody
    public GSTR2aReconcileSummary gstr2aReconcileSummary(@RequestParam("financialYear") String financialYear,
                                                         @RequestParam("filingMonth") String filingMonth) {
        return summaryService.gstr2aReconcileSummary(filingMonth, financialYear);
    }
}
