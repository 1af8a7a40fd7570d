/*
 * Shared base for the GST REST controllers. It places their endpoints under /api/gst, turns three
 * settings and data exceptions thrown by their handlers into plain-text error replies, and gives
 * them month and financial-year parsing helpers. Spring applies both the type-level mapping and
 * the @ExceptionHandler methods to each subclass, so a handler only has to throw. The matching
 * method then logs the exception, may report it to the issue logger, and returns the body with the
 * annotated status.
 */
package com.rennero.connectplus.gst.taxpayerapp.controllers.gst;

import com.rennero.connectplus.gst.taxpayerapp.controllers.BaseController;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.IncorrectSettingException;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.InvalidDataException;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.MissingSettingException;
import com.rennero.connectplus.gst.taxpayerapp.services.issuelogger.IssueLogger;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@RequestMapping("/api/gst")
public class BaseGSTController extends BaseController {
    private static final Log logger = LogFactory.getLog(BaseGSTController.class);

    @Autowired
    private IssueLogger issueLogger;

    /**
     * Missing settings become a 404 with a fixed message. The exception is logged at fatal level
     * and passed to the issue logger, but the client sees only the fixed text.
     */
    @ExceptionHandler(MissingSettingException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    @ResponseBody
    public String missingSettings(MissingSettingException ex) {
        String message = "Unable to complete operation as settings was missing";
        logger.fatal(String.format("%s : %s", "[TFA]", message), ex);
        issueLogger.logToSAM(message, ex);
        return message;
    }

    /**
     * Follows the same flow as the missing-settings handler, but answers with 500.
     */
    @ExceptionHandler(IncorrectSettingException.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ResponseBody
    public String incorrectSettings(IncorrectSettingException ex) {
        String message = "More than one setting encountered for the company";
        logger.fatal(String.format("%s : %s", "[TFA]", message), ex);
        issueLogger.logToSAM(message, ex);
        return message;
    }

    /**
     * Unlike the two settings handlers, this one skips the issue logger and returns the
     * exception's own message with 422, so that text reaches the client.
     */
    @ExceptionHandler(InvalidDataException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public String inValidData(InvalidDataException ex) {
        logger.fatal(ex.getMessage(), ex);
        return ex.getMessage();
    }

    Integer parseFilingMonth(String filingMonth) {
        return DateUtils.parseFilingMonth(filingMonth);
    }

    /**
     * Both overloads compute the year from the financial-year string together with the month or
     * months, so callers must parse the month before calling either one.
     */
    Integer parseFinancialYear(String financialYear, Integer month) {
        return DateUtils.parseFinancialYearFromMonth(financialYear, month);
    }

    Integer parseFinancialYear(String financialYear, List<Integer> months) {
        return DateUtils.parseFinancialYearFromMonths(financialYear, months);
    }
}
