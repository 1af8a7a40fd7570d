package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.PlaceOfSupply;

import java.io.IOException;

/**
 * Jackson serializer that writes a place of supply code as PlaceOfSupply.formatForGST gives it,
 * e.g. 7 as "07-Delhi", and the own-state codes -1 and 0 as "".
 */
public class PlaceOfSupplySerializer extends JsonSerializer<Integer> {

    @Override
    public void serialize(Integer placeOfSupply, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // toString gives 7 as "7" without padding; the two-digit "07" and the state name come from
        // formatForGST. A null code would throw here.
        gen.writeString(PlaceOfSupply.formatForGST(placeOfSupply.toString()));
    }
}
