package com.dorvivia.game.retrofit2.converter.jackson;

import com.dorvivia.game.okhttp3.MediaType;
import com.dorvivia.game.okhttp3.RequestBody;
import com.dorvivia.game.retrofit2.Converter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Writes a request body as JSON text: a Map as an object, a Collection as an array, anything else
 * (a Jackson included) through its toString.
 */
public class JacksonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        String json = value instanceof Map ? new JSONObject((Map) value).toString()
                : value instanceof Collection ? new JSONArray((Collection) value).toString()
                : String.valueOf(value);
        return RequestBody.create(MEDIA_TYPE, json);
    }
}
