/*
 * Turns a Spring PageRequest into the limit and offset pair that query APIs take.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import org.springframework.data.domain.PageRequest;

public class QueryUtils {

    public static int getMaxResults(PageRequest pageRequest) {
        return pageRequest.getPageSize();
    }

    public static int getFirstResult(PageRequest pageRequest) {
        // Page numbers are zero-based, so page 2 with size 50 starts at row 100.
        return pageRequest.getPageNumber() * getMaxResults(pageRequest);
    }
}
