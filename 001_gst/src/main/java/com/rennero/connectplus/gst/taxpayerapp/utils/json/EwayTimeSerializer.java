/*
 * Formats dates as dd/MM/yyyy text through the pattern-based DateSerializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

public class EwayTimeSerializer extends DateSerializer {
    public EwayTimeSerializer() {
        super("dd/MM/yyyy");
    }
}
