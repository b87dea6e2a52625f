package com.dorvivia.game.jackson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed JSON object (filled by JacksonParser) read by path. Nested objects are HashMaps,
 * arrays are ArrayLists, and whole numbers stay Integer or Long.
 */
public class Jackson {

    HashMap<String, Object> mJson = new HashMap<>();

    /**
     * Walks the nested objects along path and converts the value found to def's type. Returns def
     * when a key is missing, the value is null or it cannot be converted. A Map default gets the
     * live inner map, so writes to it change this object.
     */
    public <T> T get(T def, String... path) {
        Object value = mJson;
        for (String key : path) {
            if (!(value instanceof Map)) {
                return def;
            }
            value = ((Map) value).get(key);
        }
        return convert(value, def);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object value, T def) {
        if (value == null) {
            return def;
        }
        try {
            Number number = value instanceof Number ? (Number) value : null;
            String text = String.valueOf(value).trim();
            if (def instanceof String) {
                return value instanceof Map || value instanceof List ? def : (T) String.valueOf(value);
            } else if (def instanceof Integer) {
                return (T) (Integer) (number != null ? number.intValue() : Integer.parseInt(text));
            } else if (def instanceof Long) {
                return (T) (Long) (number != null ? number.longValue() : Long.parseLong(text));
            } else if (def instanceof Float) {
                return (T) (Float) (number != null ? number.floatValue() : Float.parseFloat(text));
            } else if (def instanceof List) {
                return value instanceof List ? (T) value : def;
            }
            return def.getClass().isInstance(value) ? (T) value : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * The tree as JSON text.
     */
    @Override
    public String toString() {
        return new JSONObject(mJson).toString();
    }
}
