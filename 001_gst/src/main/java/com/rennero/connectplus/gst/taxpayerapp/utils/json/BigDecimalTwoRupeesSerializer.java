/*
 * Formats amount fields for JSON by delegating to NumberUtils. By default Jackson handles null
 * values itself, so a null amount never reaches serialize.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Jackson serializer that writes a BigDecimal as a two-decimal string, e.g. 12.5 as "12.50".
 */
public class BigDecimalTwoRupeesSerializer extends JsonSerializer<BigDecimal> {

    @Override
    public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // Written with writeString, so the amount appears quoted in the JSON and keeps a trailing
        // zero that a JSON number would drop.
        gen.writeString(NumberUtils.formatAsTwoDecimalPlaces(value));
    }
}
