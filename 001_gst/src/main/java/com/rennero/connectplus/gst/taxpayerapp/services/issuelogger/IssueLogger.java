/*
 * Entry point for reporting errors to SAM. logToSAM turns a message and throwable into text, picks
 * a delivery channel from the discovered product's channel type, looks up the customer, and passes
 * the text, app version and customer id to that channel. A disabled sync flag or an unrecognised
 * channel type makes the call do nothing. Exceptions from the public method are caught and logged,
 * so callers reporting an error never get a second one.
 */
package com.rennero.connectplus.gst.taxpayerapp.services.issuelogger;

import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.repo.CustomerDetailsRepo;
import com.rennero.connectplus.gst.taxpayerapp.repo.IssueLogRepo;
import com.rennero.connectplus.gst.taxpayerapp.services.SAMService;
import com.rennero.connectplus.gst.taxpayerapp.services.VersionService;
import com.rennero.connectplus.gst.taxpayerapp.utils.ExceptionUtils;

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

    @Autowired
    private SAMService samService;


    public void logToSAM(String message, Throwable throwable) {
        try {
            // The sync check comes first, so when SAM sync is off no text is built and no
            // repository is read.
            if (!Product.discoveredProduct.isSAMSyncEnabled()) {
                return;
            }
            logToSAM(ExceptionUtils.toString(message, throwable));
        } catch (Exception e) {
            logger.error("Encountered error while logging error to SAM", e);
        }
    }

    private void logToSAM(String message) {
        Optional<IssueLoggerChannel> issueLoggerChannelOptional = issueLoggingChannel();
        if (issueLoggerChannelOptional.isPresent()) {
            // Customer details are read only after a channel is found, so an unsupported channel
            // type costs no repository query.
            Optional<CustomerDetails> customerDetails = customerDetails();
            if (!customerDetails.isPresent()) {
                logger.error("Unexpected error while logging issue to SAM: customer details should not be empty");
                return;
            }
            issueLoggerChannelOptional.get().log(message, versionService.getVersion().getAppVersion(), customerDetails.get().getCustomerId());
        }
    }

    private Optional<IssueLoggerChannel> issueLoggingChannel() {
        Class<? extends IssueLoggerChannel> issueLoggerChannelType = Product.discoveredProduct.getIssueLoggerChannelType();
        // A fresh channel is built on every call and reuses this service's repository or SAM
        // client. Matching is by exact class, so a subclass of either channel type falls through
        // to Optional.empty.
        if (issueLoggerChannelType.equals(SupportAntenaIssueLoggerChannel.class)) {
            return Optional.of(new SupportAntenaIssueLoggerChannel(issueLogRepo));
        }
        if (issueLoggerChannelType.equals(HttpApiIssueLoggerChannel.class)) {
            return Optional.of(new HttpApiIssueLoggerChannel(samService));
        }
        return Optional.empty();
    }

    private Optional<CustomerDetails> customerDetails() {
        // Loads every customer record and uses only the first; with none, the caller logs an error
        // and sends nothing.
        List<CustomerDetails> customerDetails = customerDetailsRepo.findAll();
        return customerDetails.isEmpty() ? Optional.empty() : Optional.of(customerDetails.get(0));
    }
}
