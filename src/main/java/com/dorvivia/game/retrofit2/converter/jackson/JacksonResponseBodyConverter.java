/*
 * Converts a response body into an object by reading it as a string and passing it to
 * JacksonParser, along with a class loaded by name.
 */
package com.dorvivia.game.retrofit2.converter.jackson;

import com.dorvivia.game.jackson.JacksonParser;
import com.dorvivia.game.okhttp3.ResponseBody;
import com.dorvivia.game.retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Type mType;
    private String mClassName;

    public JacksonResponseBodyConverter(Type type) {
        mType = type;
        // For a parameterized type only the raw class name is kept, so type arguments are lost;
        // List<User> gives "java.util.List".
        mClassName = mType instanceof ParameterizedType ?
                ((Class) ((ParameterizedType) mType).getRawType()).getName() :
                (mType instanceof TypeVariable) ?
                ((TypeVariable) mType).getGenericDeclaration().toString() :
                ((Class) mType).getName();
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Any failure, including a class that cannot be loaded, is rethrown as an IOException that
        // carries only the message.
        try {
            return JacksonParser.parser(value.string(), Class.forName(mClassName));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }
}
