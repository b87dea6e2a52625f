/*
 * Imitates the channel host's hardgame server with two routes. Login exchanges a channel SDK
 * token, found in store.sdkTokens, for a game user and a fresh session token. Role accepts a
 * report only when its token header holds a token issued by that login. Both routes share the
 * tokens map made in register.
 */
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The hardgame server on the channel host: exchanges a channel SDK token for a game user, takes role reports. */
final class HardgameRoutes {

    static void register(Routes routes, Store store) {
        Map<String, String> tokens = new ConcurrentHashMap<>();
        routes.add("/v2/hardgame/login", request -> {
            String account = store.sdkTokens.get(request.param("certificate"));
            if (account == null) {
                return Routes.map("code", 1, "message", "unknown channel token");
            }
            // The same account always gets the same userId, but every login issues a new token;
            // older tokens stay valid, since entries are only added.
            String userId = "hj" + Math.abs(account.hashCode());
            String token = UUID.randomUUID().toString();
            tokens.put(token, userId);
            return Routes.map("code", 0, "message", "ok", "data", Routes.map("user", Routes.map(
                    "openId", "open-" + account, "userName", account, "password", "",
                    "userId", userId, "token", token)));
        });
        routes.add("/v2/hardgame/role", request -> tokens.containsKey(request.header("token"))
                ? Routes.map("code", 0, "message", "ok")
                : Routes.map("code", 1, "message", "unknown token"));
    }
}
