/*
 * Applies CommonUtils.removeSpecialCharacters to each String before it is written, passing a
 * single space as its second argument.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.rennero.connectplus.gst.taxpayerapp.utils.CommonUtils;

import java.io.IOException;

/**
 * Serializer which writes string values with special characters removed.
 */
public class RemoveSpecialCharactersSerializer extends JsonSerializer<String> {

  @Override
  public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
    // The lambda is applied through CommonUtils.nullSafe, and the result is cast back to String so
    // writeString can emit it.
    gen.writeString((String) CommonUtils.nullSafe(value, v -> CommonUtils.removeSpecialCharacters(v, " ")));
  }
}
