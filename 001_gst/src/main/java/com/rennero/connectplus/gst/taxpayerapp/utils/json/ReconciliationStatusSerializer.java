/*
 * Writes a ReconciliationStatus as the text from its getDisplayValue method.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.ReconciliationStatus;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

public class ReconciliationStatusSerializer extends JsonSerializer<ReconciliationStatus> {

    @Override
    public void serialize(ReconciliationStatus value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // By default Jackson writes null fields itself without calling this method; the display
        // getter is applied through CommonUtils.nullSafe and written with writeString.
        gen.writeString(CommonUtils.nullSafe(value, ReconciliationStatus::getDisplayValue));
    }
}
