/*
 * Writes a FilingSupplyType as its description, where FilingSupplyTypeCodeSerializer writes the
 * code from getFilingSupplyType.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.FilingSupplyType;

import java.io.IOException;

public class InwardSupplyTypeSerializer extends JsonSerializer<FilingSupplyType> {

    @Override
    public void serialize(FilingSupplyType value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // value must be non-null here, since getDescription is called on it directly without
        // nullSafe.
        gen.writeString(value.getDescription());
    }
}
