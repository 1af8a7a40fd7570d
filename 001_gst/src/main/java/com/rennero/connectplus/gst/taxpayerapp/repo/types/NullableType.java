/*
 * Hibernate user type that reads one column of the given SQL type, replaces NULL with the
 * subclass's fixed value, and writes values unchanged. Subclasses supply only the SQL type, Java
 * class and null value. Values are treated as immutable, so copying, caching and merging pass them
 * through as they are.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.types;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Reads a NULL column as a fixed stand-in value, so that a key column of a view may be null
 * without Hibernate dropping the whole row.
 */
public abstract class NullableType<T> implements UserType {

    private final int sqlType;
    private final Class<T> javaType;
    private final T valueForNull;

    protected NullableType(int sqlType, Class<T> javaType, T valueForNull) {
        this.sqlType = sqlType;
        this.javaType = javaType;
        this.valueForNull = valueForNull;
    }

    @Override
    public int[] sqlTypes() {
        return new int[]{sqlType};
    }

    @Override
    public Class returnedClass() {
        return javaType;
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws SQLException {
        // Reads only the first column name; getObject with a class yields null for SQL NULL, which
        // becomes valueForNull, for example -1 for the integer subclass.
        T value = rs.getObject(names[0], javaType);
        return value == null ? valueForNull : value;
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException {
        // Writes the value as given; the read-side replacement is not reversed here.
        st.setObject(index, value, sqlType);
    }

    @Override
    public boolean equals(Object x, Object y) {
        // Null-safe equality, so two nulls compare equal.
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x) {
        return Objects.hashCode(x);
    }

    @Override
    public Object deepCopy(Object value) {
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public Serializable disassemble(Object value) {
        return (Serializable) value;
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    @Override
    public Object replace(Object original, Object target, Object owner) {
        return original;
    }
}
