/*
 * Resolves server hosts from a properties asset and signs request parameters. getSetting loads the
 * asset into the static SETTINGS once, on the first call that finds a context. getNewUserUrl and
 * getNewPayUrl prepend the host to a path, and NewFetchSdkUrlParams uses getSign for each request.
 */
package com.daldara.game.sdk.util;

import android.content.Context;
import android.util.Log;

import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SdkManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * SDK服务器地址与签名。地址来自设置 assets/com.daldara.game/sdk.properties：user.host（用户服务）、
 * pay.host（支付服务），以及 platform.sdk（AutoSdkPlugin 加载的平台SDK类名）。
 */
public class SdkUrl {

    public static boolean DEBUG = false;

    /**
     * 当前设置；文件中的值不覆盖已经写入的键。
     */
    public static final Properties SETTINGS = new Properties();
    private static boolean loaded;

    public static synchronized String getSetting(String key) {
        Context context = UtilResources.getContext();
        if (!loaded && context != null) {
            // The flag is set before reading, so a missing or unreadable asset is not retried;
            // calls made before a context exists skip loading and try again later.
            loaded = true;
            Properties file = new Properties();
            try {
                InputStream in = context.getAssets().open("com.daldara.game/sdk.properties");
                file.load(in);
                in.close();
            } catch (IOException e) {
                Log.e(SdkManager.DaldaRaSdkTag, "读取SDK设置失败 -> " + e.getMessage());
            }
            for (String name : file.stringPropertyNames()) {
                if (!SETTINGS.containsKey(name)) {
                    // Values are trimmed, so trailing spaces in the file do not end up inside
                    // URLs.
                    SETTINGS.setProperty(name, file.getProperty(name).trim());
                }
            }
        }
        // A missing key gives an empty string, so an unset host yields a bare path such as
        // /user/age.
        return SETTINGS.getProperty(key, "");
    }

    public static String getNewUserUrl(String path) {
        return getSetting("user.host") + path;
    }

    public static String getNewPayUrl(String path) {
        return getSetting("pay.host") + path;
    }

    /**
     * 签名：除 sign 外的参数按键名排序拼成 k1=v1&amp;k2=v2&amp;，接上 key=密钥，取小写十六进制MD5。
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys: {time=5, appId=a} with key K hashes "appId=a&time=5&key=K".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                // A null value is written as an empty value, as in "roleVip=&".
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        return MD5Encode.md5(sb.append("key=").append(key).toString());
    }
}
