/*
 * Sends analytics events to the server's device-listen endpoint. A lazily created singleton builds
 * a Retrofit API on an OkHttp client pointed at the channel host. listen packs each event into an
 * AnalysisRequest and sends its headers, plus its body as query parameters, on a GET. Responses
 * and errors are received and discarded, so callers learn nothing about delivery. mApi is shared
 * state that initOkHttpClientAndRetrofit2 replaces.
 */
package com.dorvivia.game.analysis;

import android.text.TextUtils;

import com.dorvivia.game.Constants;
import com.dorvivia.game.function.Consumer;
import com.dorvivia.game.okhttp3.OkHttpClient;
import com.dorvivia.game.okhttp3.logging.HttpLoggingInterceptor;
import com.dorvivia.game.request.RequestMap;
import com.dorvivia.game.retrofit2.Retrofit;
import com.dorvivia.game.retrofit2.adapter.rxlite.RxLiteCallAdapterFactory;
import com.dorvivia.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import com.dorvivia.game.retrofit2.converter.scalars.ScalarsConverterFactory;
import com.dorvivia.game.retrofit2.http.GET;
import com.dorvivia.game.retrofit2.http.HeaderMap;
import com.dorvivia.game.retrofit2.http.QueryMap;
import com.dorvivia.game.rxlite.Publisher;
import com.dorvivia.game.rxlite.scheduler.AndroidSchedulers;
import com.dorvivia.game.rxlite.scheduler.Schedulers;

import java.util.Map;

class AnalysisHttp
{
        /**
         * Meta-data key that AnalysisRequest reads to fill the pkgid header.
         */
        public static final String PKG_ID = "com.dorvivia.game.package.id";

        public static final AnalysisHttp httpClient()
        {
                return AnalysisHttp.Holder.holder;
        }

        /**
         * Retrofit-generated API used by listen; it is set in the constructor and replaced
         * whenever initOkHttpClientAndRetrofit2 runs again.
         */
        private Api mApi;

        private AnalysisHttp()
        {
                initOkHttpClientAndRetrofit2(Constants.Channel.getHost());
        }

        /**
         * BASIC logging records request lines and response codes but not bodies. Converter
         * factories are consulted in the order added, so the Jackson converter gets the first
         * chance at JsonCode bodies before the scalars converter.
         */
        public void initOkHttpClientAndRetrofit2(String baseUrl)
        {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                        .build();

                mApi = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                        .addConverterFactory(JacksonsConverterFactory.create())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .client(okHttpClient)
                        .build()
                        .create(Api.class);
        }

        /**
         * method names the event, status carries the outcome flag and error an optional detail; a
         * null or empty error is sent as the string "null", so the error parameter is always
         * present.
         */
        public void listen(String method, String status, String error)
        {
                try {
                        RequestMap map = new AnalysisRequest("")
                                .put("method", method)
                                .put("status", status);
                        if (!TextUtils.isEmpty(error)) {
                                map.put("error", error);
                        } else {
                                map.put("error", "null");
                        }
                        // The request runs on the io scheduler and results come back on the main
                        // thread, where both handlers ignore what they receive.
                        mApi.listen(
                                        map.buildHeader(),
                                        map.buildBody()
                                )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<JsonCode>()
                                        {
                                                @Override
                                                public void accept(JsonCode code)
                                                {
                                                }
                                        },
                                        new Consumer<Throwable>()
                                        {
                                                @Override
                                                public void accept(Throwable throwable)
                                                {
                                                }
                                        }
                                );
                } catch (Throwable throwable) {
                        // Any exception thrown while building or subscribing the request is only
                        // printed, so analytics failures do not propagate to game code.
                        throwable.printStackTrace();
                }
        }

        private static class Holder
        {
                private static final AnalysisHttp holder = new AnalysisHttp();
        }

        public interface Api
        {
                /**
                 * Because the path starts with a slash, it replaces any path in the base URL and
                 * keeps only its host.
                 */
                @GET("/v2/server/devicelisten")
                Publisher<JsonCode> listen(
                        @HeaderMap Map<String, String> header,
                        @QueryMap Map<String, String> map
                );
        }
}
