package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Jackson serializer that writes the applicable percentage of tax rate, held as a percentage such
 * as 65, as the fraction the portal's "diff_percent" takes, e.g. 0.65.
 */
public class ApplicableTaxRateSerializer extends JsonSerializer<BigDecimal> {

    @Override
    public void serialize(BigDecimal value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // movePointLeft only shifts the scale and never rounds: 65 becomes 0.65 and 7.5 becomes
        // 0.075. The result is written as a JSON number.
        gen.writeNumber(value.movePointLeft(2).doubleValue());
    }
}
