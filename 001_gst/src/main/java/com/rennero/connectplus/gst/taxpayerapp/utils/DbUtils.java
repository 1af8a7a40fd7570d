/*
 * Converts loosely typed JDBC column values into Java types, and helps with prepared statements
 * and the base data source. Each converter checks the runtime type in a fixed order and passes
 * null through as null, except safeBigDecimal, which turns null into zero. For any type it does
 * not list, it throws a RuntimeException that names the value. withBaseDataSource lends the
 * product's base data source to a function and closes it afterwards, and executePrepStatement runs
 * one update through a JdbcTemplate, with arguments bound by a callback.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import com.rennero.connectplus.gst.taxpayerapp.domains.Product;

import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class DbUtils {
    private static final Log logger = LogFactory.getLog(DbUtils.class);

    /**
     * DateTimeFormatter is immutable, so this one instance can be shared across threads without
     * locking.
     */
    private static DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static void safeSetLong(PreparedStatement ps, int index, Long value) throws SQLException {
        if (value != null) {
            ps.setLong(index, value);
        } else {
            ps.setNull(index, Types.FLOAT);
        }
    }

    /**
     * The data source is closed in the finally block whether the function returns or throws, so
     * the function must finish all work that needs it before returning; a close failure is only
     * logged. The cast requires a BasicDataSource, otherwise ClassCastException is thrown from the
     * finally block.
     */
    public <T> T withBaseDataSource(Function<DataSource, T> function) {
        DataSource baseDataSource = Product.discoveredProduct.dbConfig().getBaseDataSource();
        try {
            return function.apply(baseDataSource);
        } finally {
            try {
                ((BasicDataSource) baseDataSource).close();
            } catch (SQLException e) {
                logger.warn("Encountered error while closing datasource after use", e);
            }
        }
    }

    /**
     * The callback is a Consumer and cannot throw SQLException, so binding code must wrap checked
     * exceptions itself; JdbcTemplate runs the statement built here as an update, and the affected
     * row count is discarded.
     */
    public static void executePrepStatement(JdbcTemplate jdbcTemplate, String query, Consumer<PreparedStatement> argumentHandler) {
        jdbcTemplate.update(con -> {
            PreparedStatement ps = con.prepareStatement(query);
            argumentHandler.accept(ps);
            return ps;
        });
    }

    /**
     * Null gives zero, and other Number types such as Integer or Long are rejected. new
     * BigDecimal(double) keeps the exact binary value, so a Double 0.1 becomes
     * 0.1000000000000000055511151231257827... rather than 0.1.
     */
    public static BigDecimal safeBigDecimal(Object value) {
        if(value == null)
            return new BigDecimal(0);
        else if(value instanceof  Double)
            return new BigDecimal((double)value);
        else if(value instanceof BigDecimal)
            return (BigDecimal) value;
        else
            throw new RuntimeException(String.format("Unable to convert value %s to big decimal", value));
    }


    /**
     * A Clob is read out in full through clobToString; any other value is rendered with toString.
     */
    public static String safeString(Object value) {
        if(value == null)
            return null;
        else {
            if (value instanceof Clob) {
                return clobToString(value);
            }
            return value.toString();
        }
    }

    private static String clobToString(Object value) {
        // Reads the character stream, so the CLOB text comes through as stored.
        try (Reader in = ((Clob) value).getCharacterStream();
             StringWriter w = new StringWriter()) {
            IOUtils.copy(in, w);
            return w.toString();
        } catch (Exception e) {
            throw new RuntimeException(String.format("Encountered error while reading clob value %s", value));
        }
    }

    public static Date safeDate(Object value) {
        if(value == null)
            return null;
        else {
            // Timestamp is checked first and keeps its milliseconds, so the returned java.sql.Date
            // still carries the time of day.
            if(value instanceof Timestamp) {
                return new java.sql.Date(((Timestamp)value).getTime());
            }
            else if(value instanceof java.sql.Date) {
                return (java.sql.Date)value;
            }
            else if(value instanceof String) {
               // Only the yyyy-MM-dd form is accepted; other text throws DateTimeParseException.
               return java.sql.Date.valueOf(LocalDate.parse((String) value, formatter));
            }
            else
                throw new RuntimeException(String.format("Unable to convert value %s to date", value));
        }
    }

    /**
     * Any Integer or BigDecimal other than 1 gives false, so both 0 and 2 map to false; a
     * BigDecimal is truncated first, so 1.9 counts as 1 and gives true.
     */
    public static Boolean toBoolean(Object val) {
        if(val == null)
            return null;
        else if(val instanceof Integer)
            return (Integer)val == 1;
        else if(val instanceof BigDecimal)
            return ((BigDecimal) val).intValue() == 1;
        else
            throw new RuntimeException(String.format("Unable to convert value %s to boolean", val));
    }

    /**
     * A BigDecimal loses its fraction, so 12.9 becomes 12, and a BigInteger keeps only its low 64
     * bits.
     */
    public static Long safeLong(Object value) {
        if(value == null)
            return null;
        else if(value instanceof BigInteger)
            return ((BigInteger) value).longValue();
        else if(value instanceof BigDecimal)
            return ((BigDecimal) value).longValue();
        else if(value instanceof Integer)
            return new Long((int)value);
        else if(value instanceof Long)
            return (Long)value;
        else
            throw new RuntimeException(String.format("Unable to convert value %s to long", value));
    }

    /**
     * Narrowing keeps the low 32 bits, so a Long 4294967297 becomes 1; a Double is truncated
     * toward zero, so 2.9 becomes 2.
     */
    public static Integer safeInteger(Object value) {
        if(value == null)
            return null;
        else if(value instanceof BigDecimal)
            return ((BigDecimal) value).intValue();
        else if(value instanceof BigInteger)
            return ((BigInteger) value).intValue();
        else if(value instanceof Double)
            return ((Double) value).intValue();
        else if(value instanceof Integer)
            return (Integer)value;
        else if(value instanceof Long)
            return ((Long) value).intValue();
        else if(value instanceof Byte)
            return ((Byte) value).intValue();
        else
            throw new RuntimeException(String.format("Unable to convert value %s to integer", value));
    }

    /**
     * Date here is java.sql.Date from the imports, and a Timestamp is not a java.sql.Date, so it
     * reaches its own branch. A String must be in the Timestamp.valueOf form yyyy-mm-dd hh:mm:ss
     * with an optional fraction, else IllegalArgumentException is thrown.
     */
    public static Timestamp safeTimestamp(Object value) {
        if(value == null)
            return null;
        else if(value instanceof Date) {
            return new Timestamp(((Date)value).getTime());
        }
        else if(value instanceof Timestamp)
            return (Timestamp)value;
        else if(value instanceof String)
            return Timestamp.valueOf(value.toString());
        else
            throw new RuntimeException(String.format("Unable to convert value %s to timestamp", value));
    }

    /**
     * Non-Boolean values go through safeInteger and must then be exactly 0 or 1, so a Double 1.5
     * truncates to 1 and gives true while an Integer 2 throws, whereas toBoolean returns false for
     * 2.
     */
    public static Boolean safeBoolean(Object value) {
        if(value == null)
            return null;
        else if(value instanceof Boolean)
            return (Boolean)value;

        return booleanFromInt(safeInteger(value));
    }

    private static Boolean booleanFromInt(int intValue) {
        if(intValue == 1)
            return true;
        else if(intValue == 0)
            return false;
        else
            throw new RuntimeException(String.format("Unexpected value %s while expecting just 0 or 1", intValue));
    }

}
