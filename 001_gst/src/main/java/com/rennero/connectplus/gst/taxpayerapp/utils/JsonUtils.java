/*
 * Wraps Jackson ObjectMapper reads and writes so that any exception becomes a RuntimeException.
 * The message carries LOG_TAG and the input, and the original exception is attached as the cause.
 * Overloads differ by source (string or file) and by target (Class, or TypeReference for generic
 * types). The caller supplies the configured mapper, so its settings decide how fields map.
 */
package com.rennero.connectplus.gst.taxpayerapp.utils;

import static com.rennero.connectplus.gst.taxpayerapp.utils.TagUtils.LOG_TAG;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

public class JsonUtils {
    public static <T> T safeReadValue(ObjectMapper objectMapper, String content, Class<T> valueType) {
        try {
            return objectMapper.readValue(content, valueType);
        } catch (Exception ex) {
            // The full JSON text is put into the message, so a large payload gives an equally
            // large exception message.
            throw new RuntimeException(String.format("%s : Encountered error while deserializing json %s", LOG_TAG, content), ex);
        }
    }

    /**
     * Use this overload for generic targets such as List<Foo>, where a plain Class would lose the
     * element type.
     */
    public static <T> T safeReadValue(ObjectMapper objectMapper, String content, TypeReference<T> valueType) {
        try {
            return objectMapper.readValue(content, valueType);
        } catch (Exception ex) {
            throw new RuntimeException(String.format("%s : Encountered error while deserializing json %s", LOG_TAG, content), ex);
        }
    }

    public static <T> T safeReadValue(ObjectMapper objectMapper, File content, Class<T> valueType) {
        try {
            return objectMapper.readValue(content, valueType);
        } catch (Exception ex) {
            // For a File source, the message shows the file path from File.toString, not its
            // content.
            throw new RuntimeException(String.format("%s : Encountered error while deserializing json %s", LOG_TAG, content), ex);
        }
    }

    public static <T> String safeSerializeValue(ObjectMapper objectMapper, T object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception ex) {
            // The message is built from object.toString(), so an object with a costly or failing
            // toString affects the error path.
            throw new RuntimeException(String.format("%s : Encountered error while serializing object %s", LOG_TAG, object.toString()), ex);
        }
    }

    public static <T> void safeSerializeValue(ObjectMapper objectMapper, File file, T object) {
        try {
            // Jackson writes the JSON directly to the given file.
            objectMapper.writeValue(file, object);
        } catch (Exception ex) {
            throw new RuntimeException(String.format("%s : Encountered error while serializing object %s", LOG_TAG, object.toString()), ex);
        }
    }
}
