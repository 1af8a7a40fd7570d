/*
 * Serializes dates as yyyy-MM-dd text by passing that pattern to DateSerializer.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.text.SimpleDateFormat;

public class DateWithoutTimeSerializer extends DateSerializer {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", DateUtils.getSupportedLocale());

    /**
     * Jackson creates serializers named by class through a no-arg constructor like this one.
     */
    public DateWithoutTimeSerializer() {
        super("yyyy-MM-dd");
    }
}
