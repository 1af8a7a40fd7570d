/*
 * POSDiscoverer variant whose eway lookups follow the same company and financial-year routing as
 * ordinary company lookups. An eway request therefore reaches the company's database for that
 * year, or the configured data source when no year is set.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import com.rennero.connectplus.gst.taxpayerapp.models.DbConfig;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DEDiscoverer extends POSDiscoverer {
    private static final Log logger = LogFactory.getLog(DEDiscoverer.class);

    public DEDiscoverer(DbConfig discoveryDbConfig) {
        super(discoveryDbConfig);
    }

    @Override
    public DataSource ewayDatabase(String companyId, String financialYear, HttpServletRequest request) {
        logger.info(String.format("%s : discovering eway database", "[TFA]"));
        return discoverDatabase(companyId, financialYear, request);
    }
}
