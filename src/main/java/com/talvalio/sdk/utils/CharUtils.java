/*
 * Helpers for strings: an emptiness check, and a query-style string built from a map whose keys
 * are put in order, so the same pairs always give the same text.
 */
package com.talvalio.sdk.utils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class CharUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The pairs sorted by key as key=value joined with "&", each value URL-encoded and null as empty.
     */
    public static String getSortString(Map<String, Object> map) {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap sorts the keys in natural String order, so {b=2, a=1} gives
        // "a=1&b=2" whatever order the input map has.
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            String value = e.getValue() == null ? "" : String.valueOf(e.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception ignored) {
            }
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(value);
        }
        return text.toString();
    }
}
