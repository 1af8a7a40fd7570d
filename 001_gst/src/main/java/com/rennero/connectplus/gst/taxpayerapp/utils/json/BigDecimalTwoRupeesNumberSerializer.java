/*
 * Writes a BigDecimal as a JSON number using the two-decimal text from NumberUtils, so the digits
 * appear exactly as formatted.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalTwoRupeesNumberSerializer extends JsonSerializer<BigDecimal> {

    @Override
    public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        String valueString = NumberUtils.formatAsTwoDecimalPlaces(value);
        // An empty formatted string becomes JSON null instead of an empty number token.
        if (valueString.isEmpty()) {
            gen.writeNull();
        } else {
            // writeNumber(String) copies the text as given, so trailing zeros such as 12.50 are
            // kept, unlike the double-based serializer.
            gen.writeNumber(valueString);
        }
    }
}
