/*
 * Adds the account routes to the given Routes, and every handler shares one concurrent map from
 * account name or phone to decoded password, created anew on each register call, so a user name
 * that looks like a phone blocks registering that phone. The get_phone and get_code handlers store
 * a six-digit code per phone in store.sdkRegisterCodes (nextInt giving 42 stores "000042"), which
 * auth_phone or reset must then match and remove only on success, so a failed try keeps it. The
 * reset form's password arrives as plain text, not AuthCode-encoded. Each successful login or
 * registration adds a new UUID token to store.sdkTokens without removing older ones.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel SDK server's own accounts (under {@link SdkRoutes#USER}): {@code /login}, {@code /register/user_name},
 * {@code /register/get_phone} (sends an SMS code, kept in Store.sdkRegisterCodes) and {@code /register/auth_phone};
 * the password reset page {@code /forgot_password}, whose forms send a code to a registered phone
 * ({@code /forgot_password/get_code}) and set a new password for the phone's account with it ({@code /forgot_password/reset}).
 * Passwords come as userTemp, encoded as the SDK encodes them (AuthCode, key AUTH_ENCODE_KEY_PLACEHOLDER); accounts
 * live in memory. A login or registration answers as a login: account, gameName ("Demo"), a fresh
 * token (kept in Store.sdkTokens for the hardgame and pay routes), isBindPhone, floatingItems.
 */
final class UserRoutes {

    static final String KEY = "AUTH_ENCODE_KEY_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CLOSE = "<button onclick=\"appAndroidJS.exitWebView()\">关闭</button>";

    static void register(Routes routes, Store store) {
        Map<String, String> passwords = new ConcurrentHashMap<>();
        routes.add(SdkRoutes.USER + "/login", request -> {
            String failure = SdkRoutes.check(request);
            String name = request.param("userName");
            String password = AuthCode.decode(request.param("userTemp"), KEY);
            if (failure == null && (password.isEmpty() || !password.equals(passwords.get(name)))) {
                failure = "账号或密码错误";
            }
            return failure != null ? Routes.map("status", 0, "msg", failure) : login(store, name, false);
        });
        routes.add(SdkRoutes.USER + "/register/user_name", request -> {
            String failure = SdkRoutes.check(request);
            String name = request.param("userName");
            String password = AuthCode.decode(request.param("userTemp"), KEY);
            if (failure == null && (name.isEmpty() || password.isEmpty())) {
                failure = "账号或密码为空";
            }
            if (failure == null && passwords.putIfAbsent(name, password) != null) {
                failure = "账号已存在";
            }
            return failure != null ? Routes.map("status", 0, "msg", failure) : login(store, name, false);
        });
        routes.add(SdkRoutes.USER + "/register/get_phone", request -> {
            String failure = SdkRoutes.check(request);
            String phone = request.param("phone");
            if (failure == null && !phone.matches("1\\d{10}")) {
                failure = "手机号无效";
            }
            if (failure == null && passwords.containsKey(phone)) {
                failure = "手机号已注册";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            store.sdkRegisterCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return Routes.map("status", 1, "msg", "验证码已发送");
        });
        routes.add(SdkRoutes.USER + "/register/auth_phone", request -> {
            String failure = SdkRoutes.check(request);
            String phone = request.param("phone");
            String password = AuthCode.decode(request.param("userTemp"), KEY);
            if (failure == null && (phone.isEmpty() || !request.param("phoneCode").equals(store.sdkRegisterCodes.get(phone)))) {
                failure = "验证码错误";
            }
            if (failure == null && password.isEmpty()) {
                failure = "密码为空";
            }
            if (failure == null && passwords.putIfAbsent(phone, password) != null) {
                failure = "手机号已注册";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            store.sdkRegisterCodes.remove(phone);
            return login(store, phone, true);
        });
        routes.add(SdkRoutes.USER + "/forgot_password", request -> resetPage("", null));
        routes.add(SdkRoutes.USER + "/forgot_password/get_code", request -> {
            String phone = request.param("phone");
            if (!phone.matches("1\\d{10}") || !passwords.containsKey(phone)) {
                return resetPage("手机号未注册", null);
            }
            store.sdkRegisterCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return resetPage("验证码已发送", phone);
        });
        routes.add(SdkRoutes.USER + "/forgot_password/reset", request -> {
            String phone = request.param("phone");
            String password = request.param("password");
            if (!request.param("phoneCode").equals(store.sdkRegisterCodes.get(phone))) {
                return resetPage("验证码错误", phone);
            }
            if (password.isEmpty()) {
                return resetPage("密码为空", phone);
            }
            if (passwords.replace(phone, password) == null) {
                return resetPage("手机号未注册", null);
            }
            store.sdkRegisterCodes.remove(phone);
            return PayRoutes.page("找回密码", "<p>密码已重置，请用新密码登录</p>" + CLOSE);
        });
    }

    /** The reset page: a message, then the phone's form, or with a phone the form of its code and new password. */
    private static String resetPage(String message, String phone) {
        String form = phone == null
                ? "<form method=\"post\" action=\"" + SdkRoutes.USER + "/forgot_password/get_code\">"
                + "<input name=\"phone\" type=\"tel\" placeholder=\"注册手机号\"><button>获取验证码</button></form>"
                : "<form method=\"post\" action=\"" + SdkRoutes.USER + "/forgot_password/reset\">"
                + "<input name=\"phone\" type=\"hidden\" value=\"" + PayRoutes.html(phone) + "\">"
                + "<input name=\"phoneCode\" placeholder=\"验证码\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"新密码\"><button>重置密码</button></form>";
        return PayRoutes.page("找回密码", "<p>" + PayRoutes.html(message) + "</p>" + form + CLOSE);
    }

    private static Map<String, Object> login(Store store, String account, boolean isBindPhone) {
        String token = UUID.randomUUID().toString();
        store.sdkTokens.put(token, account);
        return Routes.map("status", 1, "msg", "登录成功", "account", account,
                "gameName", "Demo", "token", token,
                "isBindPhone", isBindPhone, "floatingItems", store.sdkFloatingItems);
    }
}
