/*
 * Turns one JDBC result row into a CustomerDetails by reading four text columns by name.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.rowmapper;

import com.rennero.connectplus.gst.taxpayerapp.domains.CustomerDetails;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.lang.Nullable;

/**
 *
 * Internal Class for extracting result set to customer details
 */
public class CustomerDetailsRowMapper implements RowMapper <CustomerDetails> {

    @Nullable
    @Override
    public CustomerDetails mapRow(ResultSet rs, int rowNum) throws SQLException {
        // The argument order must match the CustomerDetails constructor. Every column is read as a
        // string, so a SQL NULL stays null.
        return new CustomerDetails(rs.getString("order_no"), rs.getString("skew_code"),
                                   rs.getString("customer_id"), rs.getString("product_version"));
    }

}
