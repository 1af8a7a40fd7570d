/*
 * Query operators whose toString returns the operator text, "=" for EQUALS and "BETWEEN" for
 * BETWEEN, instead of the constant name.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum QueryParamOperator {

    EQUALS("="), BETWEEN("BETWEEN");

    String operatorString;

    @Override
    public String toString(){
        return operatorString;
    }

    QueryParamOperator(String operatorString) {
        this.operatorString = operatorString;
    }
}
