/*
 * Parses the /init reply with Gson, matching JSON keys to UserInitRes field names.
 */
package com.daldara.game.sdk.data;

import com.daldara.game.sdk.data.bean.UserInitRes;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonDataParser {

    /**
     * 解析 /init 应答，无法解析时返回null
     */
    public static UserInitRes userInitInfoParser(String json) {
        try {
            // Null or empty text gives null without an exception, and fields missing from the JSON
            // keep their defaults of 0 or null.
            return new Gson().fromJson(json, UserInitRes.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
