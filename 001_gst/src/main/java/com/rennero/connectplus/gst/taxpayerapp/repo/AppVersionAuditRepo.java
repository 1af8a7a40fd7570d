/*
 * Reads and writes version upgrade audit rows through plain JDBC, each call building a new
 * template on the routing data source's base database. The latest record is the one with the
 * highest id. save stores the synced flag as given, and markSynced later sets it to true by id.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.domains.AppVersionAudit;
import com.rennero.connectplus.gst.taxpayerapp.repo.rowmapper.AppVersionAuditRowMapper;
import com.rennero.connectplus.gst.taxpayerapp.utils.DbUtils;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AppVersionAuditRepo {

    private static final String LOG_TAG = "[TFA]";

    @Autowired
    private RoutingDataSource routingDataSource;

    public AppVersionAudit releasedVersion() {
        // The newest record is the one with the largest id; an empty table yields null.
        String query = "select o.* from gst_tfa_version_audit o where o.id = (select max(t.id) from gst_tfa_version_audit t)";
        List<AppVersionAudit> appVersionAudits = getTemplate().query(query, new AppVersionAuditRowMapper());
        return appVersionAudits.isEmpty() ? null : appVersionAudits.get(0);
    }

    public List<AppVersionAudit> lastRecordWithVersion(String version) {
        // Returns at most the newest row, and only when its to_version equals the given version;
        // an empty list means the latest upgrade was to another version.
        String query = "select o.* from gst_tfa_version_audit o where o.id = (select max(t.id) from gst_tfa_version_audit t) and o.to_version = ?";
        return getTemplate().query(query, new Object[]{version}, new AppVersionAuditRowMapper());
    }

    /**
     * Lists records by their synced flag, e.g. false to find upgrades not yet flagged.
     */
    public List<AppVersionAudit> findBySynced(boolean synced) {
        String query = "select o.* from gst_tfa_version_audit o where o.synced = ?";
        return getTemplate().query(query, new Object[]{synced}, new AppVersionAuditRowMapper());
    }

    public void markSynced(AppVersionAudit appVersionAudit) {
        String query = "update gst_tfa_version_audit set synced = ? where id = ?";
        // Binds true and the record's id; a SQLException while binding is rethrown unchecked with
        // the record in the message.
        DbUtils.executePrepStatement(getTemplate(), query, preparedStatement -> {
            try {
                preparedStatement.setBoolean(1, true);
                preparedStatement.setLong(2, appVersionAudit.getId());
            } catch (SQLException e) {
                throw new RuntimeException(String.format("%s Encountered error while updating version record as synced to SAM - %s", LOG_TAG, appVersionAudit), e);
            }
        });
    }

    public void save(AppVersionAudit appVersionAudit) {
        // No id is bound; the record's timestamp fills patch_date.
        String query = "insert into gst_tfa_version_audit(from_version, to_version, patch_date, synced) values(?, ?, ?, ?)";
        DbUtils.executePrepStatement(getTemplate(), query, preparedStatement -> {
            try {
                preparedStatement.setString(1, appVersionAudit.getFromVersion());
                preparedStatement.setString(2, appVersionAudit.getToVersion());
                preparedStatement.setTimestamp(3, appVersionAudit.getTimestamp());
                preparedStatement.setBoolean(4, appVersionAudit.isSynced());
            } catch (SQLException e) {
                throw new RuntimeException(String.format("%s Encountered error while inserting tfa upgrade version record - %s", LOG_TAG, appVersionAudit), e);
            }
        });
    }

    private JdbcTemplate getTemplate() {
        return new JdbcTemplate(routingDataSource.getBaseDatabase());
    }
}
