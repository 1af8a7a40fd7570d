/*
 * Writes one audit row per report access into the default database, recording who ran which report
 * for which company and period, when it started and how long it took.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.models.hqaudit.HQReport;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;

import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class HQAuditRepo {

    @Autowired
    private RoutingDataSource routingDataSource;

    public void auditReport(HQReport hqReport, String user, Integer companyId, String financialYear, String financialMonths, Timestamp startTime, Long elapsedTime) {
        String query =  " insert into tfa_audit (report_id, report_name, login_id, company_id, financial_year," +
                        " filing_period, access_time, time_taken)" +
                        "values (?, ?, ?, ?, ?, ?, ?, ?)";

        // Parameters bind in column order; a SQLException while binding is rethrown unchecked.
        DbUtils.executePrepStatement(getTemplate(), query, preparedStatement -> {
            try {
                preparedStatement.setInt(1, hqReport.getReportId());
                preparedStatement.setString(2, hqReport.getReportName());
                preparedStatement.setString(3, user);
                // companyId is unboxed by setInt, so a null value throws NullPointerException
                // before the insert.
                preparedStatement.setInt(4,companyId);
                preparedStatement.setString(5,financialYear);
                preparedStatement.setString(6,financialMonths);
                preparedStatement.setTimestamp(7, startTime);
                // The Long elapsed time is widened to double for time_taken; its unit comes from
                // the caller.
                preparedStatement.setDouble(8, elapsedTime);
            } catch (SQLException ex) {
               throw new RuntimeException(ex);
            }
        });
    }

    private JdbcTemplate getTemplate() {
        return new JdbcTemplate(routingDataSource.getDefaultDatabase());
    }
}
