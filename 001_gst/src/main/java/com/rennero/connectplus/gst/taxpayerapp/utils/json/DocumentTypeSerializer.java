/*
 * Writes a DocumentType as the text from its getDescription method.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.DocumentType;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

public class DocumentTypeSerializer extends JsonSerializer<DocumentType> {

    @Override
    public void serialize(DocumentType value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The description getter runs through CommonUtils.nullSafe rather than directly on value,
        // and the result is emitted as a JSON string.
        gen.writeString(CommonUtils.nullSafe(value, DocumentType::getDescription));
    }
}
