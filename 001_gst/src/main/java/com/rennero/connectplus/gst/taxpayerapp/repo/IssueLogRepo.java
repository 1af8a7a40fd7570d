/*
 * Inserts one issue log record into the base database's post_to_crm table and returns the affected
 * row count.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.domains.IssueLog;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class IssueLogRepo {

    @Autowired
    private DbUtils dbUtils;

    public int save(IssueLog issueLog) {
        // Values bind by position in the order the columns are listed, so the two lists must stay
        // aligned.
        return dbUtils.withBaseDataSource(baseDataSource -> new JdbcTemplate(baseDataSource).update("insert into post_to_crm(ptc_purpose, ptc_meta_data, ptc_remarks, ptc_status, ptc_datetime)" +
                        " values(?, ?, ?, ?, ?)",
                        issueLog.getPtcPurpose(),
                        issueLog.getPtcMetaData(),
                        issueLog.getPtcRemarks(),
                        issueLog.getPtcStatus(),
                        issueLog.getPtcDatetime()
                ));
    }
}
