/*
 * Writes a CreditDebitReason as its human-friendly description string, the text
 * CreditDebitReasonDeSerializer hands back to fromDescription.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.CreditDebitReason;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

public class CreditDebitReasonSerializer extends JsonSerializer<CreditDebitReason> {

    @Override
    public void serialize(CreditDebitReason value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The getter runs through CommonUtils.nullSafe instead of being called on value directly,
        // and its result is written as a JSON string.
        gen.writeString(CommonUtils.nullSafe(value, CreditDebitReason::getHumanFriendlyDescription));
    }

}
