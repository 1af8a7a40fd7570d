/*
 * Writes a FilingSupplyType as the code from getFilingSupplyType; InwardSupplyTypeSerializer
 * writes the same type as its description instead.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

public class FilingSupplyTypeCodeSerializer extends JsonSerializer<FilingSupplyType> {
    @Override
    public void serialize(FilingSupplyType filingSupplyType, JsonGenerator gen,
            SerializerProvider serializers) throws IOException, JsonProcessingException {
        // The code getter is applied through CommonUtils.nullSafe, and its result is emitted with
        // writeString as a JSON string.
        gen.writeString(CommonUtils.nullSafe(filingSupplyType, FilingSupplyType::getFilingSupplyType));
    }
}
