/*
 * Supplies the eway database by returning the base data source taken from the superclass's
 * discovery configuration.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import com.rennero.connectplus.gst.taxpayerapp.models.DbConfig;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RPOS7Discoverer extends POSDiscoverer {
    private static final Log logger = LogFactory.getLog(RPOS7Discoverer.class);
    private DataSource baseDataSource;

    public RPOS7Discoverer(DbConfig discoveryDbConfig) {
        super(discoveryDbConfig);
    }

    @Override
    public DataSource ewayDatabase(String companyId, String financialYear, HttpServletRequest request) {
        logger.info(String.format("%s : discovering eway database", "[TFA]"));
        // The config is read only while the cached field is still null. After the first call, the
        // stored data source is returned directly.
        if (this.baseDataSource == null) {
            baseDataSource = this.discoveryDbConfig.getBaseDataSource();
        }
        return baseDataSource;
    }
}
