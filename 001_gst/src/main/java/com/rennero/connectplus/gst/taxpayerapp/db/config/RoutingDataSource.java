/*
 * Spring DataSource that chooses the real database on each call from the current client context
 * and delegates connection requests to it. The choice is made by the Discoverer that
 * TenantConfigLoader holds. With no client context the default database is used. Otherwise an
 * accounts request goes to the accounts database, an eway request to the eway database, and any
 * other request to the company and financial-year database.
 */
package com.rennero.connectplus.gst.taxpayerapp.db.config;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;
import com.rennero.connectplus.gst.taxpayerapp.utils.ContextHolder;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.AbstractDataSource;
import org.springframework.stereotype.Component;

@Component
public class RoutingDataSource extends AbstractDataSource {
    @Autowired
    private TenantConfigLoader tenantConfigLoader;

    @Override
    public Connection getConnection() throws SQLException {
        Connection connection = discoverDataSource().getConnection();
        // Every connection from the no-argument overload is passed to the discovered product's
        // post-initializer before it is returned. The username/password overload skips this step.
        Product.discoveredProduct.dbConfig().getDatabase().getPostInitializer().accept(connection);
        return connection;
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        return discoverDataSource().getConnection(username, password);
    }


    public DataSource discoverDataSource() {
        // This is checked first, so code running with no client context still gets the default
        // database.
        if (ContextHolder.hasNoClientContext())
            return getDefaultDatabase();
        // Accounts routing is tested before eway, so a context flagged as both goes to the
        // accounts database.
        if (ContextHolder.getClientContext().isAccountsRequest()) {
            return tenantConfigLoader.getDiscoverer().accountDatabase(ContextHolder.getClientContext().getRequest());
        } else {
            String companyId = ContextHolder.getClientContext().getCompanyId();
            String financialYear = ContextHolder.getClientContext().getFinancialYear();
            if (ContextHolder.getClientContext().isEwayRequest()) {
                return tenantConfigLoader.getDiscoverer().ewayDatabase(companyId, financialYear, ContextHolder.getClientContext().getRequest());
            } else {
                return tenantConfigLoader.getDiscoverer().discoverDatabase(companyId, financialYear, ContextHolder.getClientContext().getRequest());
            }
        }
    }
    public DataSource getDefaultDatabase() {
        return tenantConfigLoader.getDiscoverer().defaultDatabase();
    }

    /**
     * Base can differ from default: in HQAppDiscoverer it is the discovery data source, not the
     * lazily built default.
     */
    public DataSource getBaseDatabase() {
        return tenantConfigLoader.getDiscoverer().baseDatabase();
    }

}
