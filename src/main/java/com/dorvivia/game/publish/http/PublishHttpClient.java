/*
 * Builds one shared Retrofit service for the publish backend and exposes its init, activation,
 * login, role and payment calls as Publisher results. The single instance is made lazily through a
 * holder class. Its constructor builds an OkHttp client whose first interceptor hands each request
 * to PublishHttpPlugin, followed by a basic logging interceptor, and binds the private Api
 * interface to the host from Constants.Publish. Each public method creates a new PublishRequest
 * tagged with a function name, merges any caller headers and fields into it, and passes its built
 * header and body maps to the matching Api method.
 */
package com.dorvivia.game.publish.http;

import com.dorvivia.game.Constants;
import com.dorvivia.game.okhttp3.Interceptor;
import com.dorvivia.game.okhttp3.OkHttpClient;
import com.dorvivia.game.okhttp3.Response;
import com.dorvivia.game.okhttp3.logging.HttpLoggingInterceptor;
import com.dorvivia.game.publish.json.PJActive;
import com.dorvivia.game.publish.json.PJInit;
import com.dorvivia.game.publish.json.PJPay;
import com.dorvivia.game.publish.json.PJRole;
import com.dorvivia.game.publish.json.PJUser;
import com.dorvivia.game.retrofit2.Retrofit;
import com.dorvivia.game.retrofit2.adapter.rxlite.RxLiteCallAdapterFactory;
import com.dorvivia.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import com.dorvivia.game.retrofit2.converter.scalars.ScalarsConverterFactory;
import com.dorvivia.game.retrofit2.http.FieldMap;
import com.dorvivia.game.retrofit2.http.FormUrlEncoded;
import com.dorvivia.game.retrofit2.http.GET;
import com.dorvivia.game.retrofit2.http.HeaderMap;
import com.dorvivia.game.retrofit2.http.POST;
import com.dorvivia.game.retrofit2.http.QueryMap;
import com.dorvivia.game.rxlite.Publisher;

import java.io.IOException;
import java.util.Map;

/**
 * 发行网络客户端
 */
public class PublishHttpClient {

    /**
     * 游戏参数
     */
    public static final String GAME_ID = "com.dorvivia.game.id";

    /**
     * 包参数
     */
    public static final String PKG_ID = "com.dorvivia.game.package.id";

    /**
     * 单例模式
     *
     * @return 发行网络请求单例
     */
    public static final PublishHttpClient httpClient() {
        // The JVM initialises Holder only on first access, so the client is built once, lazily and
        // without explicit locking, even when several threads call this at the same time.
        return Holder.holder;
    }

    /**
     * 单例支持
     */
    private static final class Holder {

        /**
         * 网络客户端
         */
        private final static PublishHttpClient holder = new PublishHttpClient();

    }

    private PublishHttpClient() {
        // The host is read only once, when the singleton is built.
        initOkHttpClientAndRetrofit2(Constants.Publish.getHost());
    }

    private void initOkHttpClientAndRetrofit2(String baseUrl) {
        // Interceptors run in the order they are added, so the plugin sees each request first;
        // when it answers without proceeding the chain, the logging interceptor and the network
        // are skipped.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return PublishHttpPlugin.intercept(chain);
            }
        }).addInterceptor(new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC)
        ).build();
        // Converter factories are consulted in the order added, so Jackson is tried before the
        // scalars converter for each response type.
        mApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
                .create(Api.class);
    }

    /**
     * Set only in the constructor; every public call goes through it.
     */
    private Api mApi;

    /**
     * 数据请求
     */
    private interface Api {

        /**
         * 初始化
         */
        String URL_INIT = "v2/publish/android/init";

        /**
         * 初始化方法
         */
        @GET(URL_INIT)
        Publisher<PJInit> init(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> maps);

        /**
         * 激活地址
         */
        String URL_ACTIVE = "v2/publish/active";

        /**
         * 激活云端，也可以理解为启动游戏时间
         *
         * @param headers 请求头
         * @param maps    请求数据
         * @return 请求完成数据
         */
        @FormUrlEncoded
        @POST(URL_ACTIVE)
        Publisher<PJActive> active(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> maps);

        /**
         * 登陆地址
         */
        String URL_LOGIN = "v2/publish/login";

        /**
         * SDK登陆接口
         *
         * @param headers 请求头
         * @param maps    请求数据
         * @return 请求完成数据
         */
        @FormUrlEncoded
        @POST(URL_LOGIN)
        Publisher<PJUser> login(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> maps);

        /**
         * 开始提交角色信息地址
         */
        String URL_SUBMIT_ROLE = "v2/publish/role-info";

        /**
         * 提交角色信息接口
         *
         * @param headers 请求头
         * @param maps    请求数据
         * @return 请求完成数据
         */
        @FormUrlEncoded
        @POST(URL_SUBMIT_ROLE)
        Publisher<PJRole> role(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> maps);

        /**
         * 开始支付地址
         */
        String URL_START_PAY = "v2/publish/pay-order/generate";

        /**
         * 开始支付接口
         *
         * @param headers 请求头
         * @param maps    请求数据
         * @return 请求完成数据
         */
        @FormUrlEncoded
        @POST(URL_START_PAY)
        Publisher<PJPay> pay(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> maps);
    }

    /**
     * 初始化方法
     *
     * @return 初始化数据
     */
    public Publisher<PJInit> init() {
        // A fresh request per call means no headers or fields carry over from earlier calls; init
        // and active send only what PublishRequest adds itself.
        final PublishRequest request = PublishRequest.create("publish-init");
        // init sends the body as URL query parameters on a GET, while the other calls send it as a
        // form-encoded POST body.
        return mApi.init(request.buildHeader(), request.buildBody());
    }

    /**
     * 调用激活接口
     *
     * @return 激活数据
     */
    public Publisher<PJActive> active() {
        final PublishRequest request = PublishRequest.create("publish-active");
        return mApi.active(request.buildHeader(), request.buildBody());
    }

    /**
     * SDK登陆接口
     *
     * @param headers 请求头
     * @param maps    请求数据
     * @return 请求完成数据
     */
    public Publisher<PJUser> login(Map<String, String> headers, Map<String, String> maps) {
        final PublishRequest request = PublishRequest.create("publish-login");
        // Caller headers and fields are added before buildHeader and buildBody run, so the built
        // maps include them.
        request.putHeader(headers);
        request.put(maps);
        return mApi.login(request.buildHeader(), request.buildBody());
    }

    /**
     * 提交角色信息接口
     *
     * @param headers 请求头
     * @param maps    请求数据
     * @return 请求完成数据
     */
    public Publisher<PJRole> role(Map<String, String> headers, Map<String, String> maps) {
        final PublishRequest request = PublishRequest.create("publish-role");
        request.putHeader(headers);
        request.put(maps);
        return mApi.role(request.buildHeader(), request.buildBody());
    }

    /**
     * 开始支付接口
     *
     * @param headers 请求头
     * @param maps    请求数据
     * @return 请求完成数据
     */
    public Publisher<PJPay> pay(Map<String, String> headers, Map<String, String> maps) {
        final PublishRequest request = PublishRequest.create("publish-pay");
        // Same flow as login; the returned PJPay exposes the order id, notify URL and extension
        // from the response data.
        request.putHeader(headers);
        request.put(maps);
        return mApi.pay(request.buildHeader(), request.buildBody());
    }
}
