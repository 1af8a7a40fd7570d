/*
 * Lists the supported database types and builds each one's JDBC URL format. Each type bundles a
 * JDBC driver class, a connection validation query, a per-connection initializer, an optional
 * Hibernate dialect and a DbQueryGenerator. parse picks a constant by name, ignoring case, and
 * callers then read these settings through the Lombok getters or call connectionString.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.DbQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.MSSqlQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.MysqlQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.OracleQueryGenerator;
import com.rennero.connectplus.gst.taxpayerapp.utils.multidb.PostgresQueryGenerator;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Consumer;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum Database {
    /**
     * Postgres and MySQL need no session setup, so their initializer does nothing and their
     * dialect is null.
     */
    POSTGRES (
        "org.postgresql.Driver",
        "SELECT 1",
        connection -> {
        },
        null,
        new PostgresQueryGenerator()
    ) {
        @Override
        public String connectionString(String host, String port, String database, String instance) {
            return String.format("jdbc:postgresql://%s:%s/%s", host, port, database);
        }
    },
    MYSQL (
        "com.mysql.cj.jdbc.Driver",
        "SELECT 1",
        connection -> {
        },
        null,
        new MysqlQueryGenerator()
    ) {
        @Override
        public String connectionString(String host, String port, String database, String instance) {
            return String.format("jdbc:mysql://%s:%s/%s", host, port, database);
        }
    },
    MSSQL (
        "net.sourceforge.jtds.jdbc.Driver",
        "SELECT 1",
        connection -> {
        },
        "org.hibernate.dialect.SQLServer2008Dialect",
        new MSSqlQueryGenerator()
    ) {
        @Override
        public String connectionString(String host, String port, String database, String instance) {
            return String.format("jdbc:jtds:sqlserver://%s:%s/%s;instance=%s", host, port, database, instance);
        }
    },
    /**
     * Oracle's validation query selects FROM DUAL because Oracle SQL has no SELECT without a FROM
     * clause.
     */
    ORACLE (
        "oracle.jdbc.driver.OracleDriver",
        "SELECT 1 FROM DUAL",
        connection -> {
            // Sets the session date format to YYYY-MM-DD HH24:MI:SS on each connection it receives
            // and turns off the optimizer feedback parameter. A failure becomes a RuntimeException
            // without the SQLException as its cause.
            try (Statement statement = connection.createStatement()) {
                statement.execute("ALTER SESSION SET NLS_DATE_FORMAT='YYYY-MM-DD HH24:MI:SS'");
                statement.execute("ALTER SESSION SET \"_optimizer_use_feedback\"=false");
            } catch (SQLException e) {
                throw new RuntimeException("Encountered error while altering NLS_DATE_FORMAT for oracle session");
            }
        },
        "org.hibernate.dialect.Oracle10gDialect",
        new OracleQueryGenerator()
    ) {
        @Override
        public String connectionString(String host, String port, String database, String instance) {
            // Uses the instance argument as the SID and ignores database, whereas Postgres and
            // MySQL ignore instance.
            return String.format("jdbc:oracle:thin:@%s:%s:%s", host, port, instance);
        }
    };

    private String driver;
    private String validationQuery;
    private Consumer<Connection> postInitializer;
    private String dialect;
    private DbQueryGenerator dbHelper;

    public abstract String connectionString(String host, String port, String database, String instance);

    public static Database parse(String databaseDriver) {
        // For example, "Oracle" gives ORACLE; any other name throws a RuntimeException whose
        // message starts with [TFA].
        switch (databaseDriver.toLowerCase()) {
            case "postgres":
                return POSTGRES;
            case "mysql":
                return MYSQL;
            case "mssql":
                return MSSQL;
            case "oracle":
                return ORACLE;
            default:
                throw new RuntimeException(String.format("%s : Not supporting database %s", "[TFA]", databaseDriver));
        }
    }

    public boolean isOracle() {
        return ORACLE.equals(this);
    }

}
