/*
 * Wraps a Retrofit service for two form-encoded POSTs to the hardgame server: login, and the role
 * report. Each returns an rxlite Publisher of the parsed answer. A lazily built singleton holds
 * the one OkHttp client and the service. Callers supply the headers and the form fields, which are
 * passed through unchanged.
 */
package com.dorvivia.game.channel.hardgame.http;

import com.dorvivia.game.Constants;
import com.dorvivia.game.channel.hardgame.json.HJRole;
import com.dorvivia.game.channel.hardgame.json.HJUser;
import com.dorvivia.game.okhttp3.OkHttpClient;
import com.dorvivia.game.okhttp3.logging.HttpLoggingInterceptor;
import com.dorvivia.game.retrofit2.Retrofit;
import com.dorvivia.game.retrofit2.adapter.rxlite.RxLiteCallAdapterFactory;
import com.dorvivia.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import com.dorvivia.game.retrofit2.converter.scalars.ScalarsConverterFactory;
import com.dorvivia.game.retrofit2.http.FieldMap;
import com.dorvivia.game.retrofit2.http.FormUrlEncoded;
import com.dorvivia.game.retrofit2.http.HeaderMap;
import com.dorvivia.game.retrofit2.http.POST;
import com.dorvivia.game.rxlite.Publisher;

import java.util.Map;

/**
 * 硬核渠道网络客户端: the hardgame server on the channel host.
 */
public class HardGameHttpClient {

    /**
     * The nested holder class delays building the client, and so reading the host, until the first
     * call; class initialization makes that build happen only once.
     */
    public static HardGameHttpClient httpClient() {
        return Holder.holder;
    }

    private static final class Holder {
        private static final HardGameHttpClient holder = new HardGameHttpClient();
    }

    private final Api mApi;

    /**
     * The host is read once, when the singleton is built.
     */
    private HardGameHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();
        // Jackson is registered before scalars, so Retrofit offers it the body first. The host
        // must be a base URL ending in '/' so that the relative paths below resolve under it.
        mApi = new Retrofit.Builder()
                .baseUrl(Constants.Channel.getHost())
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
                .create(Api.class);
    }

    /**
     * Paths are relative to the host, for example v2/hardgame/login. FieldMap sends the maps as
     * the form body, and HeaderMap adds each entry as a header.
     */
    private interface Api {

        @FormUrlEncoded
        @POST("v2/hardgame/login")
        Publisher<HJUser> login(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> maps);

        @FormUrlEncoded
        @POST("v2/hardgame/role")
        Publisher<HJRole> role(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> maps);
    }

    public Publisher<HJUser> login(Map<String, String> headers, Map<String, String> maps) {
        return mApi.login(headers, maps);
    }

    public Publisher<HJRole> role(Map<String, String> headers, Map<String, String> maps) {
        return mApi.role(headers, maps);
    }
}
