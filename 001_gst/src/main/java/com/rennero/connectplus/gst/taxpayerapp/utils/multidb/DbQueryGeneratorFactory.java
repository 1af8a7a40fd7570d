/*
 * Returns the query generator of the database configured for Product.discoveredProduct, looked up
 * again on each call.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.multidb;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import org.springframework.stereotype.Component;

@Component
public class DbQueryGeneratorFactory {

    public DbQueryGenerator get(){
        return Product.discoveredProduct.dbConfig().getDatabase().getDbHelper();
    }
}
