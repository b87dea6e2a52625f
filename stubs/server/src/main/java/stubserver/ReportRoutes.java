package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the aggregator SDK's report server: the login report, a GET whose fields carry a sign.
 * A report with a good sign is kept in Store.reports; the setting "report.refuse" makes the server
 * refuse every report with that message.
 */
final class ReportRoutes {

    /** The secret that the aggregator's Utils.sign appends before hashing. */
    static final String SIGN_SECRET = "YOUR_APP_SECRET";

    static void register(Routes routes, Store store) {
        routes.add("/sdk/login/report", request -> {
            if (!signed(request)) return answer(1, "sign error");
            String refuse = store.settings.get("report.refuse");
            if (refuse != null) return answer(1, refuse);
            store.reports.add(new TreeMap<>(request.params));
            return answer(0, "ok");
        });
    }

    /**
     * True when "sign" is md5 of the other fields sorted by name as k=v (value URL-encoded) joined with
     * "&", followed by the secret.
     */
    static boolean signed(Routes.Request request) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(request.params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return PublishRoutes.md5(text + SIGN_SECRET).equals(request.param("sign"));
    }

    private static Object answer(int code, String msg) {
        return Routes.map("code", code, "msg", msg);
    }
}
