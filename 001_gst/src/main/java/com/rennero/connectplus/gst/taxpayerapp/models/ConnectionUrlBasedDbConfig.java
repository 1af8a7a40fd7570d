/*
 * Holds a database type, a full JDBC URL and credentials, and builds a commons-dbcp2
 * BasicDataSource from them.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.beans.ConstructorProperties;

import javax.sql.DataSource;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.apache.commons.dbcp2.BasicDataSource;
import org.springframework.boot.jdbc.DataSourceBuilder;

@Getter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"database", "connectionUrl", "username", "password"})))
public class ConnectionUrlBasedDbConfig {
    private Database database;
    private String connectionUrl;
    private String username;
    private String password;

    // Copies the database type, username and password from the DbConfig but takes the URL as given
    // rather than building one.
    public ConnectionUrlBasedDbConfig(DbConfig dbConfig, String connectionUrl) {
        this.connectionUrl = connectionUrl;
        this.database = dbConfig.getDatabase();
        this.username = dbConfig.getUsername();
        this.password = dbConfig.getPassword();
    }

    // Each call builds a new data source, with the driver class taken from the Database constant.
    public DataSource getDataSource() {
        return DataSourceBuilder.create()
            .type(BasicDataSource.class)
            .driverClassName(database.getDriver())
            .url(connectionUrl)
            .username(username)
            .password(password)
            .build();
    }
}
