package com.rennero.connectplus.gst.taxpayerapp.utils.json;

/**
 * Serializer that writes dates in the "dd-MM-yyyy" form of the GST portal's JSON.
 */
public class DateWithoutTimeForJsonApiSerializer extends DateSerializer {
    public DateWithoutTimeForJsonApiSerializer() {
        // Day first, with hyphens: 14 May 2019 becomes "14-05-2019".
        super("dd-MM-yyyy");
    }
}
