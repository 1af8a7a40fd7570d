/*
 * Contract RoutingDataSource relies on to choose a database for each kind of request, plus clean,
 * which releases pools at shutdown.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

public interface Discoverer {

    DataSource discoverDatabase(String companyId, String financialYear, HttpServletRequest request);

    DataSource defaultDatabase();

    DataSource baseDatabase();

    DataSource accountDatabase(HttpServletRequest request);

    DataSource ewayDatabase(String companyId, String financialYear, HttpServletRequest request);

    void clean();
}
