/*
 * Carries one log entry (purpose, metadata, remarks, status and a timestamp). The constructor sets
 * the values, getters read them, and there are no setters.
 */
package com.rennero.connectplus.gst.taxpayerapp.domains;

import java.util.Date;

public class IssueLog {
    private String ptcPurpose;
    private String ptcMetaData;
    private String ptcRemarks;
    private String ptcStatus;
    private Date ptcDatetime;

    public IssueLog(String ptcPurpose, String ptcMetaData, String ptcRemarks, String ptcStatus, Date ptcDatetime) {
        this.ptcPurpose = ptcPurpose;
        this.ptcMetaData = ptcMetaData;
        this.ptcRemarks = ptcRemarks;
        this.ptcStatus = ptcStatus;
        this.ptcDatetime = ptcDatetime;
    }

    /**
     * Instances built through this constructor keep every field null, because no setter exists to
     * fill them later.
     */
    public IssueLog() {
    }

    public String getPtcPurpose() {
        return ptcPurpose;
    }

    public String getPtcMetaData() {
        return ptcMetaData;
    }

    public String getPtcRemarks() {
        return ptcRemarks;
    }

    public String getPtcStatus() {
        return ptcStatus;
    }

    public Date getPtcDatetime() {
        return ptcDatetime;
    }
}
