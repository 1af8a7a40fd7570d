/*
 * Maps JSON flag strings to Boolean: "Y" gives true, "N" gives false, and any other text fails
 * deserialization.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class BooleanDeserializer extends JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Matching is exact and case-sensitive, so "y" or "Yes" reach the default branch; a null
        // string makes the switch itself throw NullPointerException.
        String value = p.readValueAs(String.class);
        switch (value) {
            case "Y":
                return true;
            case "N":
                return false;
            default:
                throw new RuntimeException(String.format("Encountered error while deserializing string value %s to boolean value", value));
        }
    }
}
