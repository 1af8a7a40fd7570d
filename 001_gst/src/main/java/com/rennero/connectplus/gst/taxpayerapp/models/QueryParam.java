/*
 * Pairs a query operator with a placeholder for its value, and toString renders the pair as a
 * fragment of query text.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import java.beans.ConstructorProperties;

public class QueryParam {

    QueryParamOperator operator;
    String paramValuePlaceholder;

    @Override
    public String toString(){
        // The result starts with a space, so EQUALS with "?" gives " = ?" and BETWEEN gives "
        // BETWEEN ?". A null operator throws a NullPointerException here.
        return String.format(" %s %s", operator.toString(), paramValuePlaceholder);
    }

    @ConstructorProperties({"operator", "paramValuePlaceholder"})
    public QueryParam(QueryParamOperator operator, String paramValuePlaceholder) {
        this.operator = operator;
        this.paramValuePlaceholder = paramValuePlaceholder;
    }

    public QueryParamOperator getOperator() {
        return operator;
    }

    public String getParamValuePlaceholder() {
        return paramValuePlaceholder;
    }
}
