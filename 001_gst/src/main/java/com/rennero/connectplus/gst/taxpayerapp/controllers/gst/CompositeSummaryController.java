/*
 * Serves two summary endpoints keyed by financial year and filing quarter. Each endpoint turns the
 * quarter number into a FinancialQuarter and delegates to CompositeSummaryService.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.models.CompositeSummary;
import com.rennero.connectplus.gst.taxpayerapp.models.FinancialQuarter;
import com.rennero.connectplus.gst.taxpayerapp.models.gstr4.GSTR4Summary;
import com.rennero.connectplus.gst.taxpayerapp.services.CompositeSummaryService;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class CompositeSummaryController extends BaseGSTController {

    @Autowired
    CompositeSummaryService compositeSummaryService;

    @RequestMapping(value = "/company/{companyId}/composite-summary", method = RequestMethod.GET)
    @ResponseBody
    @JsonView(Views.CompositeSummaryView.class)
    public CompositeSummary compositeSummary(
            @RequestParam("financialYear") String financialYear,
            @RequestParam("filingQuarter") Integer filingQuarter) {
        // FinancialQuarter.parse handles the quarter number. The companyId path segment is matched
        // by the mapping but is not bound to any parameter here.
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        // The service receives a year worked out from the financial-year string and the quarter,
        // not the string itself. @JsonView limits the JSON to the fields marked for
        // CompositeSummaryView.
        return compositeSummaryService.summary(DateUtils.parseFinancialYearFromQuarter(financialYear, quarter), quarter);
    }

    /**
     * This mapping sets no HTTP method, so it answers every method. Unlike compositeSummary, it
     * passes the raw financialYear string to the service, and no JsonView applies to the result.
     */
    @RequestMapping("/company/{companyId}/gstr-4/summary")
    @ResponseBody
    public GSTR4Summary gstr4Summary(
            @RequestParam("financialYear") String financialYear,
            @RequestParam("filingQuarter") Integer filingQuarter) {
        FinancialQuarter quarter = FinancialQuarter.parse(filingQuarter);
        return compositeSummaryService.gstr4Summary(financialYear, quarter);
    }

}
