/*
 * Registers the JSON converters with retrofit: request bodies go to JacksonRequestBodyConverter,
 * and response converters are offered per declared type. Returning null lets retrofit fall through
 * to another factory.
 */
package com.dorvivia.game.retrofit2.converter.jackson;

import com.dorvivia.game.jackson.Jackson;
import com.dorvivia.game.jackson.JacksonNew;
import com.dorvivia.game.okhttp3.RequestBody;
import com.dorvivia.game.okhttp3.ResponseBody;
import com.dorvivia.game.retrofit2.Converter;
import com.dorvivia.game.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A {@linkplain Converter.Factory converter} which uses Jacksons
 * for converting serialized JSON.
 * <p>
 * Response bodies are only handled for plain classes implementing {@link Jackson} or {@link JacksonNew}.
 */
public final class JacksonsConverterFactory extends Converter.Factory {
    public static JacksonsConverterFactory create() {
        return new JacksonsConverterFactory();
    }

    private JacksonsConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The parameter type is not checked, so this factory claims every request body; retrofit
        // uses the first factory that returns a converter.
        return new JacksonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Parameterized types such as List<User> are not Class instances, so they get null here.
        if (type instanceof Class) {
            if (Jackson.class.isAssignableFrom((Class<?>) type)) {
                return new JacksonResponseBodyConverter<>(type);
            }
            if (JacksonNew.class.isAssignableFrom((Class<?>) type)) {
                return new JacksonResponseBodyConverter<>(type);
            }
        }
        return null;
    }
}
