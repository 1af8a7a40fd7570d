/*
 * Discoverer that routes by financial year alone. Each year maps to a database user name read from
 * view_tfa_company_dtl on the discovery database, and the data source built for that user is
 * cached per year. Requests without a year, and all accounts requests, use a default data source
 * created lazily from the discovery config. Base lookups return the discovery data source itself,
 * and eway lookups throw NotImplementedException.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import com.rennero.connectplus.gst.taxpayerapp.exceptions.InvalidDatabaseException;
import com.rennero.connectplus.gst.taxpayerapp.exceptions.NotImplementedException;
import com.rennero.connectplus.gst.taxpayerapp.models.DbConfig;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.sql.SQLException;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;

public class HQAppDiscoverer implements Discoverer {
    private static final Log logger = LogFactory.getLog(HQAppDiscoverer.class);
    private DbConfig discoveryDbConfig;
    /**
     * Pool built once in the constructor. It serves the year lookups and is returned by
     * baseDatabase.
     */
    private DataSource discoveryDataSource;
    /**
     * Separate pool from the same config, created on the first defaultDatabase call and null until
     * then.
     */
    private DataSource dataSource;
    private CachedDatasource cachedDatasource;

    public HQAppDiscoverer(DbConfig discoveryDbConfig) {
        this.discoveryDataSource = discoveryDbConfig.getDataSource();
        this.discoveryDbConfig = discoveryDbConfig;
        // The method reference binds the private one-argument discoverDatabase, which builds a
        // source on a cache miss.
        this.cachedDatasource = new CachedDatasource(this::discoverDatabase);
    }

    @Override
    public DataSource discoverDatabase(String companyId, String financialYear, HttpServletRequest request) {
        // A null or empty year bypasses the cache; for example, a context with no financial year
        // goes to the default database.
        if (StringUtils.isEmpty(financialYear)) {
            return defaultDatabase();
        }
        // The cache key is only the year, so all companies in the same year share one data source.
        return this.cachedDatasource.get(String.format("%s", financialYear));
    }

    @Override
    public DataSource defaultDatabase() {
        if (this.dataSource == null) {
            this.dataSource = discoveryDbConfig.getDataSource();
        }
        return dataSource;
    }

    @Override
    public DataSource baseDatabase() {
        return discoveryDataSource;
    }

    @Override
    public DataSource accountDatabase(HttpServletRequest request) {
        return defaultDatabase();
    }

    @Override
    public DataSource ewayDatabase(String companyId, String financialYear, HttpServletRequest request) {
        throw new NotImplementedException("e-way database not supported for HQ");
    }

    @Override
    public void clean() {
        cachedDatasource.clean();
        // If defaultDatabase was never called, dataSource is null and is skipped.
        Stream.of(dataSource, discoveryDataSource).filter(ds -> ds != null).forEach(ds -> {
            try {
                ((BasicDataSource) ds).close();
            } catch (SQLException e) {
                logger.error("Encountered error while cleaning up datasource");
            }
        });

    }

    private DataSource discoverDatabase(String financialYear) {
        logger.info(String.format("%s : discovering database for financial year %s", "[TFA]", financialYear));
        // The year is reformatted by DateUtils before the query. ROWNUM = 1 limits the result to
        // one row, and queryForObject throws if no row matches, so nothing is cached for that
        // year.
        String userName = jdbcTemplate().queryForObject("SELECT db_name from view_tfa_company_dtl WHERE financial_year = ? AND ROWNUM = 1", String.class, DateUtils.getFormattedFinancialYear(financialYear));
        // A matching row whose db_name is null or empty raises InvalidDatabaseException, so the
        // year stays uncached and is looked up again next time.
        if (StringUtils.isEmpty(userName)) {
            throw new InvalidDatabaseException(String.format("Database name not found for financial year %s", financialYear));
        }
        // DbConfig.withUserName combines the discovery config with the found name as the user
        // name.
        return DbConfig.withUserName(discoveryDbConfig, userName).getDataSource();
    }

    private JdbcTemplate jdbcTemplate() {
        return new JdbcTemplate(discoveryDataSource);
    }
}
