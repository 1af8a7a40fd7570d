/*
 * Writes an Integer place of supply as a string and pads 0 through 9 to two digits.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class GSTR1JsonPlaceOfSupplyParser extends JsonSerializer<Integer> {

    @Override
    public void serialize(Integer placeOfSupply, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
        // For example 7 becomes "07" and 29 stays "29"; negatives such as -3 are written without
        // padding, and a null Integer throws NullPointerException when unboxed here.
        if (placeOfSupply < 10 && placeOfSupply >= 0) {
            gen.writeString(String.format("%s%s", "0", placeOfSupply.toString()));
        } else {
            gen.writeString(placeOfSupply.toString());
        }
    }
}
