/*
 * Base for the date serializers: a subclass fixes the pattern through the constructor, and each
 * call formats with the application's supported locale.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Jackson serializer that writes a Date as a string in the pattern its subclass gives.
 */
public class DateSerializer extends JsonSerializer<Date> {

    private final String pattern;

    public DateSerializer(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // A new SimpleDateFormat is made per call because that class is not thread-safe and one
        // serializer may serve many threads. No time zone is set, so the JVM default applies.
        gen.writeString(new SimpleDateFormat(pattern, DateUtils.getSupportedLocale()).format(value));
    }
}
