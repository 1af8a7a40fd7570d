/*
 * Writes a BigDecimal as a JSON double after the two-decimal rounding in NumberUtils.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.NumberUtils;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalToDoubleTwoRupeesNumberSerializer extends JsonSerializer<BigDecimal> {

    @Override
    public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The double conversion drops trailing zeros, so 12.50 goes out as 12.5, and long amounts
        // can lose digits.
        double number = NumberUtils.formatAsTwoDecimalPlacesNumber(value).doubleValue();
        gen.writeNumber(number);
    }
}
