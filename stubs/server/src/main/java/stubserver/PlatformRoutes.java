package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel SDK server's login of a platform SDK's user ({@code /sdk/platform/login}): the openId
 * (platform name, "_", the platform's user id) gets an account of its own on first sight and a fresh token each
 * login, kept in Store.sdkTokens so that the hardgame login accepts it. gameToken is the account's password,
 * encoded as the SDK decodes it (AuthCode, key YOUR_AUTHCODE_KEY); floatingItems are the floating menu's items
 * (Store.sdkFloatingItems). The game is named "Demo".
 */
final class PlatformRoutes {

    static void register(Routes routes, Store store) {
        Map<String, String> passwords = new ConcurrentHashMap<>();
        routes.add(SdkRoutes.USER + "/platform/login", request -> {
            String failure = SdkRoutes.check(request);
            String openId = request.param("openId");
            if (failure == null && openId.isEmpty()) {
                failure = "openId为空";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            String password = passwords.computeIfAbsent(openId, id -> UUID.randomUUID().toString().substring(0, 8));
            String token = UUID.randomUUID().toString();
            store.sdkTokens.put(token, openId);
            return Routes.map("status", 1, "msg", "登录成功", "account", openId,
                    "gameName", "Demo", "token", token,
                    "gameToken", AuthCode.encode(password, "YOUR_AUTHCODE_KEY"), "isBindPhone", false,
                    "floatingItems", store.sdkFloatingItems);
        });
    }
}
