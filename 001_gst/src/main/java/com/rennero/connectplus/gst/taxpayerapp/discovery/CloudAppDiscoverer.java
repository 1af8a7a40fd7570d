/*
 * Discoverer that routes by the host name of the request. Company, accounts and eway lookups all
 * resolve to a per-host data source held in a CachedDatasource. In multi-tenant mode the host is
 * looked up in tenant_info on the configured database to find that tenant's connection URL. In
 * single-tenant mode every host shares the configured data source. Default and base lookups return
 * the configured data source directly.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import com.rennero.connectplus.gst.taxpayerapp.models.ConnectionUrlBasedDbConfig;
import com.rennero.connectplus.gst.taxpayerapp.models.DbConfig;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class CloudAppDiscoverer implements Discoverer {
    private DbConfig discoveryDbConfig;
    private DataSource dataSource;
    private CachedDatasource cachedDatasource;
    private static final Log logger = LogFactory.getLog(CloudAppDiscoverer.class);

    public CloudAppDiscoverer(DbConfig discoveryDbConfig) {
        this.discoveryDbConfig = discoveryDbConfig;
        this.dataSource = discoveryDbConfig.getDataSource();
        this.cachedDatasource = new CachedDatasource(this::discoverDatasource);
    }

    @Override
    public DataSource discoverDatabase(String companyId, String financialYear, HttpServletRequest request) {
        // companyId and financialYear are ignored; only the host name chooses the database.
        return this.cachedDatasource.get(tenant(request));
    }

    @Override
    public DataSource defaultDatabase() {
        return this.dataSource;
    }

    @Override
    public DataSource baseDatabase() {
        return defaultDatabase();
    }

    @Override
    public DataSource accountDatabase(HttpServletRequest request) {
        return this.cachedDatasource.get(tenant(request));
    }

    @Override
    public DataSource ewayDatabase(String companyId, String financialYear, HttpServletRequest request) {
        // Uses the cached data source for the tenant, like the other tenant lookups.
        return this.cachedDatasource.get(tenant(request));
    }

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

    private DataSource discoverDatasource(String tenant) {
        // The multi-tenant flag is read on each cache miss, that is, once per new host.
        return discoveryDbConfig.isMultiTenant() ?
                getMultiTenantDataSource(tenant) : getSingleTenantDataSource(tenant);
    }

    private DataSource getSingleTenantDataSource(String tenant) {
        logger.info(String.format("%s : discovering the single tenant database for the tenant %s", "[TFA]", tenant));
        // In single-tenant mode the configured source itself is cached under each host name.
        return this.dataSource;
    }

    private DataSource getMultiTenantDataSource(String tenant) {
        logger.info(String.format("%s : discovering tenant database for tenant %s", "[TFA]", tenant));
        String query = "select tenant_db_url from tenant_info where tenant_domain_name = ?";
        // queryForObject throws when no tenant_info row matches the host, or when more than one
        // does. In that case nothing is cached for the host, so a later request retries the
        // lookup.
        String connectionUrl = jdbcTemplate().queryForObject(query, String.class, tenant);
        // The tenant's data source is built from the discovery config combined with the URL read
        // from tenant_info.
        return new ConnectionUrlBasedDbConfig(this.discoveryDbConfig, connectionUrl).getDataSource();
    }

    // The tenant is identified by the host name the request was sent to.
    private String tenant(HttpServletRequest request) {
        return request.getServerName();
    }

    private JdbcTemplate jdbcTemplate() {
        // A new JdbcTemplate over the configured source is created for each lookup, which happens
        // only on cache misses.
        return new JdbcTemplate(this.dataSource);
    }
}
