package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the product's publish server (init, active, login, role, pay order), the channel host's
 * analysis listener and the crash report. Users and tokens live in memory; orders are never paid.
 */
final class PublishRoutes {

    /** The secret that the client's RequestMap appends before hashing its sorted fields. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    static void register(Routes routes) {
        Map<String, String> uids = new ConcurrentHashMap<>();   // certificate -> uid
        Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> uid
        AtomicLong next = new AtomicLong(100000);

        routes.add("/v2/publish/android/init", request -> {
            if (!signed(request)) return refused("sign error");
            return Routes.map("code", 0, "message", "ok", "data", Routes.map(
                    "package", Routes.map("description", "", "versionName", request.param("gameVersionName"),
                            "url", "", "versionCode", parse(request.param("gameVersion")), "size", 1, "forceUpdate", 0),
                    "notice", "",
                    "publishPlugins", Collections.emptyList()));
        });
        routes.add("/v2/publish/active", request -> signed(request) ? ok(null) : refused("sign error"));
        routes.add("/v2/publish/login", request -> {
            if (!signed(request)) return refused("sign error");
            String certificate = request.param("certificate");
            if (certificate.isEmpty()) return refused("certificate is missing");
            boolean first = !uids.containsKey(certificate);
            String uid = uids.computeIfAbsent(certificate, c -> String.valueOf(next.incrementAndGet()));
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
            return ok(Routes.map("user", Routes.map("uid", uid, "token", token, "isRegister", first ? 1 : 0)));
        });
        routes.add("/v2/publish/role-info", request -> {
            if (!signed(request)) return refused("sign error");
            return tokens.containsKey(request.header("token")) ? ok(null) : refused("token is invalid");
        });
        routes.add("/v2/publish/pay-order/generate", request -> {
            if (!signed(request)) return refused("sign error");
            if (!tokens.containsKey(request.header("token"))) return refused("token is invalid");
            return ok(Routes.map("oid", "P" + next.incrementAndGet(), "notifyUrl", "http://" + request.header("host") + "/v2/publish/pay-order/notify",
                    "extension", request.param("extension")));
        });
        routes.add("/v2/server/devicelisten", request -> {
            if (!signed(request)) return refused("sign error");
            return request.param("method").isEmpty() || request.param("status").isEmpty()
                    ? refused("method and status are required") : ok(null);
        });
        routes.add("/v2/common/error-report", request ->
                request.param("error").isEmpty() ? refused("error is missing") : ok(null));
    }

    /** True when the sign header is md5 of the fields sorted by name as k=v joined with "&", plus the secret. */
    static boolean signed(Routes.Request request) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(request.params).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text + SIGN_SECRET).equals(request.header("sign"));
    }

    private static Object ok(Object data) {
        return data == null ? Routes.map("code", 0, "message", "ok") : Routes.map("code", 0, "message", "ok", "data", data);
    }

    private static Object refused(String message) {
        return Routes.map("code", 1, "message", message);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
