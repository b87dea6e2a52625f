/*
 * Forwards HTTP interception, request updating, signing, encryption, decryption and extension
 * calls to the class named by PLUGIN_CLASS_NAME, with Reflect.on called anew in every method.
 * Every method catches any Throwable, prints it and returns a fallback: intercept proceeds with
 * the unmodified request, update does nothing, the string methods return an empty string and
 * extension returns null. So no failure inside the plugin call reaches the caller as an exception.
 */
package com.dorvivia.game.publish.http;

import com.dorvivia.game.okhttp3.Interceptor;
import com.dorvivia.game.okhttp3.Response;
import com.dorvivia.game.reflect.Reflect;
import com.dorvivia.game.request.RequestMap;

import java.io.IOException;
import java.util.Map;

/**
 * 网络发行拦截器
 */
final class PublishHttpPlugin {

    /**
     * 插件名称
     */
    private static final String PLUGIN_CLASS_NAME = "com.dorvivia.plugin.publish.okhttp.HttpPlugin";

    public static Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            Reflect reflect = Reflect.on(PLUGIN_CLASS_NAME);
            Response response = reflect.call("intercept", chain).get();
            // A null result from the plugin also falls through to the normal network call, so the
            // plugin can pass a request on untouched.
            if (response != null) return response;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return chain.proceed(chain.request());
    }

    public static void update(RequestMap maps) {
        try {
            Reflect reflect = Reflect.on(PLUGIN_CLASS_NAME);
            reflect.call("update", maps);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String sign(String param) {
        try {
            Reflect reflect = Reflect.on(PLUGIN_CLASS_NAME);
            return reflect.call("sign", param).get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // An empty string is the failure result; PublishRequest.sign checks for it and then
            // omits the Sign header.
            return "";
        }
    }

    public static String encrypt(Map<String, String> maps) {
        try {
            Reflect reflect = Reflect.on(PLUGIN_CLASS_NAME);
            return reflect.call("encrypt", maps).get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String encode) {
        try {
            Reflect reflect = Reflect.on(PLUGIN_CLASS_NAME);
            return reflect.call("decrypt", encode).get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    public static Object extension(String key, Object value) {
        try {
            Reflect reflect = Reflect.on(PLUGIN_CLASS_NAME);
            return reflect.call("extension", key, value).get();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }
}
