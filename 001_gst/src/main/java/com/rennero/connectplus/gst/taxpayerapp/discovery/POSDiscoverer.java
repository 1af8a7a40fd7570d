/*
 * Base Discoverer that routes by company and financial year. Each pair maps to the single db_name
 * listed in view_tfa_company_dtl on the configured database, and the data source built for it is
 * cached under a combined key. Lookups without a year, and all default, base and accounts lookups,
 * return the configured data source. Subclasses supply only the eway routing.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.InvalidDatabaseException;
import com.rennero.connectplus.gst.taxpayerapp.models.DbConfig;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;

public abstract class POSDiscoverer implements Discoverer {
    private DataSource dataSource;
    DbConfig discoveryDbConfig;
    private CachedDatasource cachedDatasource;
    private static final Log logger = LogFactory.getLog(POSDiscoverer.class);

    public POSDiscoverer(DbConfig discoveryDbConfig) {
        this.discoveryDbConfig = discoveryDbConfig;
        this.dataSource = discoveryDbConfig.getDataSource();
        this.cachedDatasource = new CachedDatasource(this::discoverDatasource);
    }

    @Override
    public DataSource discoverDatabase(String companyId, String financialYear, HttpServletRequest request) {
        // A null or empty year returns the configured data source without touching the cache.
        if (StringUtils.isEmpty(financialYear)) {
            return dataSource;
        }
        // For example, companyId 42 with financialYear FY gives the key 42##FY, which
        // discoverDatasource later splits back apart.
        return this.cachedDatasource.get(String.format("%s##%s", companyId, financialYear));
    }

    @Override
    public DataSource defaultDatabase() {
        logger.info(String.format("%s : discovering default database", "[TFA]"));
        return this.dataSource;
    }

    @Override
    public DataSource baseDatabase() {
        return defaultDatabase();
    }

    @Override
    public DataSource accountDatabase(HttpServletRequest request) {
        logger.info(String.format("%s : discovering accounts database", "[TFA]"));
        return this.dataSource;
    }

    @Override
    public abstract DataSource ewayDatabase(String companyId, String financialYear, HttpServletRequest request);

    @Override
    public void clean() {
        // The cached sources are closed only after the configured source closes without
        // SQLException.
        try {
            ((BasicDataSource) this.dataSource).close();
            cachedDatasource.clean();
        } catch (SQLException e) {
            logger.error("Encountered error while cleaning up datasource");
        }
    }

    // The cache key has the form "<companyId>##<financialYear>".
    private DataSource discoverDatasource(String companyIdAndFinancialYear) {
        String companyId = companyIdAndFinancialYear.split("##")[0];
        String financialYear = companyIdAndFinancialYear.split("##")[1];
        logger.info(String.format("%s : discovering company database for company with id %s", "[TFA]", companyId));
        String query = "select db_name from view_tfa_company_dtl where company_id = ? AND financial_year = ?";
        // companyId must parse as a long, or NumberFormatException is thrown on the cache miss.
        // The year is reformatted by DateUtils before it is bound to the query.
        List<String> dbNames = jdbcTemplate().queryForList(query, String.class, Long.parseLong(companyId), DateUtils.getFormattedFinancialYear(financialYear));
        // Exactly one matching database is required. No match raises InvalidDatabaseException, and
        // more than one raises RuntimeException. In both cases nothing is cached for the key, so a
        // later get runs the lookup again.
        if (dbNames.isEmpty()) {
            throw new InvalidDatabaseException(String.format("%s : Database not found for company id %s and financial year %s", "[TFA]", companyId, financialYear));
        } else if (dbNames.size() > 1) {
            throw new RuntimeException(String.format("%s : This should not happen, more than one database found with company id %s and financial year %s", "[TFA]", companyId, financialYear));
        }
        // The data source is built from the discovery config combined with the single database
        // name found.
        return new DbConfig(this.discoveryDbConfig, dbNames.get(0)).getDataSource();
    }

    private JdbcTemplate jdbcTemplate() {
        // Each lookup uses a new JdbcTemplate over the configured data source; this runs only on
        // cache misses.
        return new JdbcTemplate(this.dataSource);
    }
}
