package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The channel SDK's own server (com.daldara.game.sdk): its user service under {@link #USER} and its pay
 * service under {@link #PAY}, as the SDK's settings (user.host, pay.host) name them. Every request carries
 * the SDK's common fields (appId, sign...); the answers are JSON objects with status (1 = success) and msg.
 * The game's credentials are the ones the channel adapter sets (APP_ID, APP_KEY). forgotPwdUrl is the stand-in's
 * own password reset page (UserRoutes). loginMode follows the request's sdkPlatform ({@link #mode}). Settings
 * (Store.settings): sdk.bulletinUrl.
 */
final class SdkRoutes {

    static final String USER = "/sdk";
    static final String PAY = "/sdk/pay";
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_KEY = "YOUR_APP_KEY";

    /** @param url the server's base URL, for the password reset page's address */
    static void register(Routes routes, Store store, String url) {
        routes.add(USER + "/init", request -> {
            String failure = check(request);
            if (failure == null && request.param("channelCode").isEmpty()) {
                failure = "channelCode为空";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            return Routes.map("status", 1, "msg", "初始化成功",
                    "loginMode", mode(request),
                    "floatingMode", 1, "splash_p", "", "splash_h", "",
                    "bulletinUrl", store.settings.getOrDefault("sdk.bulletinUrl", ""),
                    "forgotPwdUrl", url + USER + "/forgot_password",
                    "loginFbTips", "");
        });
    }

    /** 1 (the SDK's own screens) for the sdkPlatform "yxchannelmain", else 2 (the platform SDK's that the request names). */
    static int mode(Routes.Request request) {
        return "yxchannelmain".equals(request.param("sdkPlatform")) ? 1 : 2;
    }

    /** The app id must be the game's and the sign that of the app key; null when both hold, else the message. */
    static String check(Routes.Request request) {
        if (!APP_ID.equals(request.param("appId"))) {
            return "appId无效";
        }
        if (!sign(request.params, APP_KEY).equals(request.param("sign"))) {
            return "签名错误";
        }
        return null;
    }

    /** As the SDK signs (SdkUrl.getSign): fields but sign sorted by name as k=v&amp;..., then key=KEY, MD5 in hex. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append("key=").append(key).toString());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
