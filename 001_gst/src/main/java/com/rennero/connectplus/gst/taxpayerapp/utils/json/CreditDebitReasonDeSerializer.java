/*
 * Turns a JSON string into a CreditDebitReason by looking it up with fromDescription.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;

import java.io.IOException;

public class CreditDebitReasonDeSerializer extends JsonDeserializer<CreditDebitReason> {

    @Override
    public CreditDebitReason deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // CreditDebitReasonSerializer writes getHumanFriendlyDescription, so values round-trip
        // only where fromDescription accepts that same text.
        return CreditDebitReason.fromDescription(p.getValueAsString());
    }

}
