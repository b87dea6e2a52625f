/*
 * Turns JSON object text into plain Java collections by walking org.json values recursively. toMap
 * copies each key through toValue, which maps nested objects to LinkedHashMap, arrays to ArrayList
 * and JSONObject.NULL to null, and leaves strings, numbers and booleans as parsed.
 */
package com.daldara.game.common.code.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON对象解码为 Map：嵌套对象为 Map，数组为 List，整数保持为 Integer/Long（"status":1 读出 "1"），null 为 null。
 */
public class JsonObjectCoder {

    /**
     * @param json JSON对象文本
     * @param into 调用方都传null：结果总是新建的Map
     * @return Map&lt;String, Object&gt;，无法解析时返回null
     */
    public Object decode(String json, Map<String, Object> into) {
        try {
            // Text that is not a JSON object, such as an array, makes the constructor throw
            // JSONException, so the result is null.
            return toMap(new JSONObject(json), new LinkedHashMap<String, Object>());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object, Map<String, Object> map) throws JSONException {
        // A LinkedHashMap keeps the keys in the order the iterator yields them.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value, new LinkedHashMap<String, Object>());
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, so "a":null becomes a real null in the map.
        return value == JSONObject.NULL ? null : value;
    }
}
