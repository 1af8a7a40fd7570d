/*
 * Records an issue by saving an IssueLog row whose details field holds an XML document built from
 * a fixed template, rather than sending it anywhere directly. The message is XML-escaped before
 * insertion. Errors while formatting or saving are caught and logged, so callers never see them.
 */
package com.rennero.connectplus.gst.taxpayerapp.services.issuelogger;

import com.rennero.connectplus.gst.taxpayerapp.domains.IssueLog;
import com.rennero.connectplus.gst.taxpayerapp.repo.IssueLogRepo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SupportAntenaIssueLoggerChannel implements IssueLoggerChannel {

    private static final Log logger = LogFactory.getLog(SupportAntenaIssueLoggerChannel.class);

    /**
     * Placeholders are filled in order: customer id, issue time, escaped message, app version;
     * every other element value is fixed.
     */
    private static String ISSUE_TEMPLATE =
            // language=XML
            "<POST_POS_ISSUE><customer_id>%s</customer_id>" +
                    "<product_id>715-01.0</product_id><issue_datetime>%s</issue_datetime>" +
                    "<description>%s</description><support_status>T2</support_status>" +
                    "<complaint_code>445</complaint_code><version>%s</version></POST_POS_ISSUE>";

    private IssueLogRepo issueLogRepo;

    public SupportAntenaIssueLoggerChannel(IssueLogRepo issueLogRepo) {
        this.issueLogRepo = issueLogRepo;
    }

    @Override
    public void log(String message, String appVersion, String customerId) {
        try {
            Date issueDate = new Date();
            // Formatted with a 24-hour clock and no zone marker, in the JVM default time zone; the
            // same Date is also stored on the IssueLog itself.
            String issueDateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(issueDate);
            String details = String.format(ISSUE_TEMPLATE, customerId, issueDateString, escapeXml(message), appVersion);
            issueLogRepo.save(new IssueLog("POST POS ISSUE", details, "CRM", "P", issueDate));
        } catch (Exception e) {
            logger.error("Encountered error while logging error to SAM", e);
        }
    }

    // Keeps markup in the message (e.g. "<init>" in stack traces) from breaking the XML
    private static String escapeXml(String value) {
        // The ampersand is replaced first so the ampersands added by &lt; and &gt; are not escaped
        // twice; quotes are left unchanged. A null message stays null and String.format then
        // prints it as "null".
        return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
