/*
 * Reads all customer detail rows from a database view on the default database, using plain JDBC
 * and a row mapper.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import com.rennero.connectplus.gst.taxpayerapp.db.config.RoutingDataSource;
import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;
import com.rennero.connectplus.gst.taxpayerapp.repo.rowmapper.CustomerDetailsRowMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerDetailsRepo {

    @Autowired
    private RoutingDataSource routingDataSource;

    public List<CustomerDetails> findAll() {
        // The view is read with no filter, so every row is loaded at once.
        String query = "select * from view_gst_customer_details";
        return new JdbcTemplate(routingDataSource.getDefaultDatabase()).query(query, new CustomerDetailsRowMapper());
    }
}
