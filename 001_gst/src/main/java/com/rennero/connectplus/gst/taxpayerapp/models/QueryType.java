/*
 * Distinguishes the two query kinds, SUMMARY and DETAILS, which carry no extra data.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

public enum QueryType {

    SUMMARY,
    DETAILS
}
