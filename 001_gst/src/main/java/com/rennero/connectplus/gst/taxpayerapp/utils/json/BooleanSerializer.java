package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Jackson serializer that writes a Boolean as the string flag "Y" or "N", the inverse of
 * BooleanDeserializer.
 */
public class BooleanSerializer extends JsonSerializer<Boolean> {

    @Override
    public void serialize(Boolean value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // Written as a JSON string, not a boolean; unboxing means a null value reaching this
        // method would throw NullPointerException.
        gen.writeString(value ? "Y" : "N");
    }
}
