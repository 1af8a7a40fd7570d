/*
 * Contract for a destination that records one issue report per call.
 */
package com.rennero.connectplus.gst.taxpayerapp.services.issuelogger;

public interface IssueLoggerChannel {

    void log(String message, String appVersion, String customerId);

}
