/*
 * Writes an ItcEligibility as the text from its getDescription method.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ItcEligibility;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

public class ItcEligibilitySerializer extends JsonSerializer<ItcEligibility> {
    @Override
    public void serialize(ItcEligibility value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // By default Jackson handles null fields without calling this method; the getter is
        // applied through CommonUtils.nullSafe and its result written with writeString.
        gen.writeString(CommonUtils.nullSafe(value, ItcEligibility::getDescription));
    }
}
