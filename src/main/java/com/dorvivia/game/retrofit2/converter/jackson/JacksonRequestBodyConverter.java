package com.dorvivia.game.retrofit2.converter.jackson;

import com.dorvivia.game.okhttp3.MediaType;
import com.dorvivia.game.okhttp3.RequestBody;
import com.dorvivia.game.retrofit2.Converter;

/**
 * Writes a request body as JSON text through its toString, as a Jackson gives it.
 */
public class JacksonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
