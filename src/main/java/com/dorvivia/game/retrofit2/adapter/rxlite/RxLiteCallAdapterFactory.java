/*
 * Offers the rxlite call adapter only for service methods whose return type is a parameterized
 * Publisher. Every other return type gets null, which lets retrofit try the next registered
 * factory.
 */
package com.dorvivia.game.retrofit2.adapter.rxlite;

import com.dorvivia.game.retrofit2.CallAdapter;
import com.dorvivia.game.retrofit2.Retrofit;
import com.dorvivia.game.rxlite.Publisher;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A {@linkplain CallAdapter.Factory call adapter} which wraps calls in a {@link Publisher}
 * for service methods returning {@code Publisher<T>}.
 */
public class RxLiteCallAdapterFactory extends CallAdapter.Factory {
    public static CallAdapter.Factory create() {
        return new RxLiteCallAdapterFactory();
    }

    private RxLiteCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);

        // A raw Publisher with no type argument gets null too, since the response type comes from
        // argument 0. Both Publisher<User> and Publisher<? extends User> give User.
        if (returnType instanceof ParameterizedType) {
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

            if (rawType == Publisher.class) {
                return new RxLiteCallAdapter<Object>(responseType);
            }
        }

        return null;
    }
}
