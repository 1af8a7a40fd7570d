/*
 * Spring component that runs once at startup. It reads the static Product.discoveredProduct,
 * applies that product's database dialect to the JPA properties, and keeps the product's
 * Discoverer for RoutingDataSource. On shutdown it closes the discoverer's data sources and then
 * deregisters each JDBC driver that DriverManager reports.
 */
package com.rennero.connectplus.gst.taxpayerapp.db.config;

import com.rennero.connectplus.gst.taxpayerapp.discovery.Discoverer;
import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.stereotype.Component;

@Component
public class TenantConfigLoader {

    private static final Log logger = LogFactory.getLog(TenantConfigLoader.class);
    @Autowired
    private JpaProperties jpaProperties;
    private Discoverer discoverer;

    @PostConstruct
    public void initiate() {
        load();
    }

    private void load() {
        Product discoveredProduct = Product.discoveredProduct;
        logger.info(String.format("%s : Discovered product as %s", "[TFA]", discoveredProduct.name()));
        // The dialect is applied before the discoverer is created; both come from the same
        // product.
        configureDbDialect(discoveredProduct);
        discoverer = discoveredProduct.discoverer();
    }

    private void configureDbDialect(Product product) {
        String dialect = product.dbConfig().getDatabase().getDialect();
        // A null dialect leaves the existing JPA database platform setting unchanged.
        if (dialect != null) {
            jpaProperties.setDatabasePlatform(dialect);
        }
    }

    @PreDestroy
    public void destroy() {
        logger.info("cleaning up data sources");
        // The discoverer's pools are closed first, while the JDBC drivers are still registered.
        discoverer.clean();
        Enumeration<Driver> drivers = DriverManager.getDrivers();
        while (drivers.hasMoreElements()) {
            Driver driver = drivers.nextElement();
            try {
                DriverManager.deregisterDriver(driver);
                logger.info(String.format("de-registering jdbc driver: %s", driver));
            } catch (SQLException e) {
                // A failed deregistration is only logged at info level, and the loop moves on to
                // the next driver.
                logger.info(String.format("Error while de-registering driver %s", driver), e);
            }
        }
    }

    public JpaProperties getJpaProperties() {
        return jpaProperties;
    }

    /**
     * Returns null until initiate has run at startup.
     */
    public Discoverer getDiscoverer() {
        return discoverer;
    }
}
