/*
 * Writes a DocIssueType as the string returned by getDocIssueTypeAlias.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.models.DocIssueType;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

public class DocIssueTypeSerializer extends JsonSerializer<DocIssueType> {


    @Override
    public void serialize(DocIssueType docIssueType, JsonGenerator gen, SerializerProvider serializers)
            throws IOException, JsonProcessingException {
        // By default Jackson writes null fields itself without calling this method; the alias
        // getter is applied through CommonUtils.nullSafe and the result is written with
        // writeString.
        gen.writeString(CommonUtils.nullSafe(docIssueType, DocIssueType::getDocIssueTypeAlias));
    }
}
