/*
 * Records application issues as XML rows in an issue log store. Each report looks up the first
 * stored customer, fills the template with its id, a timestamp, the escaped message and the app
 * version, and saves an IssueLog. Exceptions are caught and only written to the local log, so
 * callers need not handle them.
 */
package com.rennero.connectplus.gst.taxpayerapp.services;

import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.IssueLog;
import com.rennero.connectplus.gst.taxpayerapp.repo.CustomerDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.IssueLogRepo;
import com.rennero.connectplus.gst.taxpayerapp.utils.ExceptionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IssueLogger {

    private static final Log logger = LogFactory.getLog(IssueLogger.class);
    @Autowired
    private IssueLogRepo issueLogRepo;
    @Autowired
    private CustomerDetailsRepo customerDetailsRepo;
    @Autowired
    private VersionService versionService;

    // Placeholders: customer id, issue date/time, description, app version
    private static String ISSUE_TEMPLATE  = "<POST_POS_ISSUE><customer_id>%s</customer_id><product_id>715-01.0</product_id>" +
            "<issue_datetime>%s</issue_datetime><description>%s</description>" +
            "<support_status>T2</support_status><complaint_code>97</complaint_code><version>%s</version></POST_POS_ISSUE>";

    /**
     * The message and throwable are joined into one string first; this catch covers failures in
     * that conversion, since the inner overload catches its own.
     */
    public void logToSAM(String message, Throwable throwable) {
        try {
            logToSAM(ExceptionUtils.toString(message, throwable));
        } catch (Exception e) {
            logger.error("Encountered error while logging error to SAM", e);
        }
    }

    public void logToSAM(String message) {
        try {
            Optional<CustomerDetails> customerDetails = customerDetails();
            // Without a customer row there is no id for the template, so the issue is dropped.
            if (!customerDetails.isPresent()) {
                logger.error("Unexpected error while logging issue to SAM: customer details should not be empty");
                return;
            }
            Date issueDate = new Date();
            // One Date feeds both the XML text and the stored IssueLog, so their timestamps agree;
            // SimpleDateFormat is built per call because it is not thread-safe.
            String issueDateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(issueDate);
            // Markup characters in the message are escaped before it is inserted into the XML.
            String details = String.format(ISSUE_TEMPLATE,
                    customerDetails.get().getCustomerId(), issueDateString, escapeXml(message), versionService.getVersion().getAppVersion());
            issueLogRepo.save(new IssueLog("POST POS ISSUE", details, "CRM", "P", issueDate));
        } catch (Exception e) {
            logger.error("Encountered error while logging error to SAM", e);
        }
    }

    /**
     * Only the first row from findAll is used, so with several customers the repository's ordering
     * decides which id appears.
     */
    private Optional<CustomerDetails> customerDetails() {
        List<CustomerDetails> customerDetails = customerDetailsRepo.findAll();
        return customerDetails.isEmpty() ? Optional.empty() :
                Optional.of(customerDetails.get(0));
    }

    /**
     * Ampersand is replaced first so the entities added later are not escaped again: "a<b" becomes
     * "a&lt;b", not "a&amp;lt;b".
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
