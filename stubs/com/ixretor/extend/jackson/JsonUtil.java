package com.ixretor.extend.jackson;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the okgo-extend module's JsonUtil (not served): JSON text to objects with Jackson;
 * unknown members are skipped.
 */
public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T jsonToBean(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }

    public static <T> T jsonToBean(String json, TypeReference<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    /** A JSON array as a list of cls. */
    public static <T> List<T> toList(String json, Class<T> cls) throws IOException {
        JavaType type = MAPPER.getTypeFactory().constructCollectionType(List.class, cls);
        return MAPPER.readValue(json, type);
    }
}
