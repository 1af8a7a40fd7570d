/*
 * Connection settings for one database: driver type, host, port, two database names and
 * credentials. DataSources built from it point at either the base database or the named database.
 * withUserName and the copy constructor derive variants that differ in user name or database name.
 * isMultiTenant turns the multiTenant string into a flag.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import javax.sql.DataSource;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.dbcp2.BasicDataSource;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class DbConfig {
  private Database database;
  private String host;
  private String port;
  private String baseDbName;
  private String dbName;
  private String instanceName;
  private String username;
  private String password;
  private String dsEnabled;
  private String securedUserName;
  private String securedPassword;
  private String multiTenant;

  public DbConfig(Database database, String host, String port, String baseDbName, String dbName, String instanceName,
      String username, String password, String dsEnabled, String securedUserName, String securedPassword) {
    // Leaves multiTenant null, so isMultiTenant returns false for configs built here.
    this(database, host, port, baseDbName, dbName, instanceName, username, password, dsEnabled, securedUserName, securedPassword, null);
  }

  public DbConfig(Database database, String host, String port, String baseDbName, String dbName, String instanceName,
      String username, String password, String multiTenant) {
    // Leaves dsEnabled and both secured credentials null.
    this(database, host, port, baseDbName, dbName, instanceName, username, password, null, null, null, multiTenant);
  }

  public boolean isMultiTenant() {
    // Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
    // gives false.
    return Boolean.parseBoolean(multiTenant);
  }

  public static DbConfig withUserName(DbConfig dbConfig, String username) {
    // Copies eight fields; dsEnabled, securedUserName, securedPassword and multiTenant stay null
    // on the new config.
    final DbConfig newDbConfig = new DbConfig();
    newDbConfig.database = dbConfig.database;
    newDbConfig.host = dbConfig.host;
    newDbConfig.port = dbConfig.port;
    newDbConfig.dbName = dbConfig.dbName;
    newDbConfig.instanceName = dbConfig.instanceName;
    newDbConfig.username = username;
    newDbConfig.password = dbConfig.password;
    newDbConfig.baseDbName = dbConfig.baseDbName;
    return newDbConfig;
  }

  /**
   * Copies the same eight fields as withUserName but replaces dbName, so a call to getDataSource
   * targets the new database while getBaseDataSource is unchanged.
   */
  public DbConfig(DbConfig dbConfig, String dbName) {
    this.database = dbConfig.database;
    this.host = dbConfig.host;
    this.port = dbConfig.port;
    this.dbName = dbName;
    this.instanceName = dbConfig.instanceName;
    this.username = dbConfig.username;
    this.password = dbConfig.password;
    this.baseDbName = dbConfig.baseDbName;
  }

  public DataSource getBaseDataSource() {
    return getDataSource(baseDbName);
  }

  public DataSource getDataSource() {
    return getDataSource(dbName);
  }

  private DataSource getDataSource(String dbName) {
    // A new BasicDataSource is built on every call, so each caller gets its own pool.
    final BasicDataSource dataSource = new BasicDataSource();
    dataSource.setDriverClassName(database.getDriver());
    dataSource.setUrl(database.connectionString(host, port, dbName, instanceName));
    dataSource.setUsername(username);
    dataSource.setPassword(password);
    // Connections are checked with the database's validation query when borrowed, when returned
    // and while idle; each check is limited to 10 seconds.
    dataSource.setTestOnBorrow(true);
    dataSource.setTestOnReturn(true);
    dataSource.setTestWhileIdle(true);
    dataSource.setValidationQueryTimeout(10);
    dataSource.setValidationQuery(database.getValidationQuery());
    return dataSource;
  }
}
