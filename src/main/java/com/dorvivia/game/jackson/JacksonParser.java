/*
 * Turns JSON text into a Jackson subclass instance. create makes an empty instance through the
 * no-arg constructor, even a private one, and toMap and toValue convert the JSON tree recursively
 * into HashMaps and ArrayLists. That map replaces the instance's own map, and the result is stored
 * in JacksonManager under cls.
 */
package com.dorvivia.game.jackson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Parses a JSON object into a new instance of a Jackson subclass, and records it in JacksonManager.
 */
public class JacksonParser {

    /**
     * Throws when json is not a JSON object or cls cannot be created through a no-arg constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parser(String json, Class<?> cls) throws Exception {
        // A cls that is not a Jackson subclass fails at the cast before any JSON is parsed.
        Object instance = create(cls);
        ((Jackson) instance).mJson = toMap(new JSONObject(json));
        // Reached only after parsing succeeds, so a failure keeps the earlier instance for cls.
        JacksonManager.manager().put(cls, instance);
        return (T) instance;
    }

    static Object create(Class<?> cls) throws Exception {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so Jackson.get treats an explicit JSON null like a
        // missing key and returns the default.
        return value == JSONObject.NULL ? null : value;
    }
}
