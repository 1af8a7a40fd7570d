/*
 * Turns a stream of result rows into a list holding one newly constructed B2BUnregInwardSupplies
 * per row, in stream order.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo.gstr2a.mapping;

import com.rennero.connectplus.gst.taxpayerapp.domains.gstr2.B2BUnregInwardSupplies;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GSTR2aReconcileInvoiceSummaryMapper {

    /**
     * An empty stream gives an empty list, and the stream is used up by collect.
     */
    public static List<B2BUnregInwardSupplies> fromInvoice2ASummary(Stream<Object[]> records) {
        return records
                .map(record -> new B2BUnregInwardSupplies())
                .collect(Collectors.toList());
    }
}
