/*
 * Used by the discoverers as a key-to-DataSource memo. The creator passed in runs at most once per
 * key, on that key's first get. clean closes every source cached so far.
 */
package com.rennero.connectplus.gst.taxpayerapp.discovery;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lazily creates one data source per key and keeps it for reuse; the map is a plain HashMap
 * guarded by the lock on get.
 */
public class CachedDatasource {
    private Map<String, DataSource> dataSourceCache = new HashMap<>();
    private Function<String, DataSource> dataSourceCreator;
    private static final Log logger = LogFactory.getLog(CachedDatasource.class);

    public CachedDatasource(Function<String, DataSource> dataSourceCreator) {
        this.dataSourceCreator = dataSourceCreator;
    }

    public synchronized DataSource get(String key) {
        // containsKey is used rather than a null check, so a null returned by the creator is
        // cached and not retried. A creator that throws caches nothing, and the next get for that
        // key tries again.
        if (!dataSourceCache.containsKey(key)) {
            dataSourceCache.put(key, dataSourceCreator.apply(key));
        }
        return dataSourceCache.get(key);
    }

    public void clean() {
        dataSourceCache.values().forEach(dataSource -> {
            // Each cached value is cast to a dbcp2 BasicDataSource, so any other type throws
            // ClassCastException. A failed close is logged, and the remaining sources are still
            // closed.
            try {
                ((BasicDataSource) dataSource).close();
            } catch (SQLException e) {
                logger.error("Encountered error while cleaning up datasource");
            }
        });
    }
}
