/*
 * Turns one JDBC result row into an AppVersionAudit by reading the id, both version columns, patch
 * date and synced flag by name.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.rowmapper;

import com.rennero.connectplus.gst.taxpayerapp.domains.AppVersionAudit;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

/**
 *
 * Internal Class for extracting result set to app version audit
 */
public class AppVersionAuditRowMapper implements RowMapper <AppVersionAudit> {

    @Nullable
    @Override
    public AppVersionAudit mapRow(ResultSet rs, int rowNum) throws SQLException {
        // Under JDBC, a SQL NULL id reads as 0 and a NULL synced reads as false. A misspelled
        // column name raises SQLException.
        return new AppVersionAudit(rs.getLong("id"),rs.getString("from_version"),
                                   rs.getString("to_version"),rs.getTimestamp("patch_date"),rs.getBoolean("synced"));
    }

}
