/*
 * Adapts a retrofit Call by wrapping it directly in a Publisher, and reports the response type the
 * factory extracted so a body converter knows what to produce.
 */
package com.dorvivia.game.retrofit2.adapter.rxlite;

import com.dorvivia.game.retrofit2.Call;
import com.dorvivia.game.retrofit2.CallAdapter;
import com.dorvivia.game.rxlite.Publisher;

import java.lang.reflect.Type;

class RxLiteCallAdapter<R> implements CallAdapter<R, Publisher<R>> {

    private final Type responseType;

    public RxLiteCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override public Type responseType() {
        return responseType;
    }

    @Override public Publisher<R> adapt(Call<R> call) {
        return new Publisher<R>(call);
    }
}
