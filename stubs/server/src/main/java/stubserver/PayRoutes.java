package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The channel SDK server's services after login (com.daldara.game.sdk): the pay service's pre-order
 * (/game/init), pay page and Alipay order string, and the user service's role report, age query and report,
 * real-name binding, phone binding and the user-centre pages of the floating menu. The user is the account
 * of the request's userToken (Store.sdkTokens). Orders are never paid. The pre-order's payMode follows the request's
 * sdkPlatform (SdkRoutes.mode: 1 = the SDK's own pay page, 2 = the platform's pay). It is signed with SIGN_KEY.
 */
final class PayRoutes {

    private static final AtomicLong NEXT_ORDER = new AtomicLong(1000);
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /** @param url the server's base URL, for the floating menu's page addresses */
    static void register(Routes routes, Store store, String url) {
        Map<String, Integer> ageTypes = new ConcurrentHashMap<>(); // account -> age bracket 1-4
        store.sdkFloatingItems.add(Routes.map("title", "用户中心", "url", url + SdkRoutes.USER + "/center?page=home&_6lyx_init_home=1"));
        store.sdkFloatingItems.add(Routes.map("title", "客服", "url", url + SdkRoutes.USER + "/center?page=service"));

        routes.add(SdkRoutes.PAY + "/game/init", request -> {
            String account = store.sdkTokens.get(request.param("userToken"));
            Map<String, String> signed = new TreeMap<>();
            for (String key : new String[]{"money", "serverId", "roleId"}) {
                signed.put(key, request.param(key));
            }
            String failure = !SdkRoutes.APP_ID.equals(request.param("appId")) ? "appId无效"
                    : !SdkRoutes.sign(signed, SIGN_KEY).equals(request.param("sign")) ? "签名错误"
                    : account == null ? "请先登录"
                    : money(request.param("money")) <= 0 ? "金额错误" : null;
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            Map<String, String> order = new TreeMap<>(request.params);
            order.keySet().removeAll(Arrays.asList("sign", "userToken", "time"));
            order.put("orderNum", "BR" + NEXT_ORDER.incrementAndGet());
            order.put("account", account);
            order.put("status", "unpaid");
            store.sdkOrders.add(order);
            return Routes.map("status", 1, "msg", "下单成功",
                    "payMode", SdkRoutes.mode(request),
                    "orderInfo", Routes.map("orderNum", order.get("orderNum"), "orderMoney", order.get("money")));
        });
        routes.add(SdkRoutes.PAY + "/game/pay_page", request -> {
            String account = store.sdkTokens.get(request.param("userToken"));
            String failure = SdkRoutes.check(request);
            Map<String, String> order = null;
            for (Map<String, String> each : store.sdkOrders) {
                if (each.get("account").equals(account) && each.get("roleId").equals(request.param("roleId"))) {
                    order = each;
                }
            }
            if (failure != null || order == null) {
                return page("支付", "<p>" + html(failure != null ? failure : "没有待支付的订单") + "</p>"
                        + "<button onclick=\"appAndroidJS.closePay()\">关闭</button>");
            }
            String product = js(order.get("product")), money = js(order.get("money")), orderNum = js(order.get("orderNum"));
            return page("支付", "<p>" + html(order.get("product")) + " ¥" + html(order.get("money")) + "</p>"
                    + "<p>订单号 " + html(order.get("orderNum")) + "</p>"
                    + "<button onclick=\"appAndroidJS.androidAliPay(" + product + "," + money + "," + orderNum + ")\">支付宝</button>"
                    + ("boRan".equals(order.get("payWayCode")) ? ""
                    : "<button onclick=\"appAndroidJS.platformPay(" + orderNum + "," + money + ")\">渠道支付</button>")
                    + "<button onclick=\"appAndroidJS.closePay()\">关闭</button>");
        });
        routes.add(SdkRoutes.PAY + "/alipay/order_info", request -> {
            String account = store.sdkTokens.get(request.param("userToken"));
            String failure = SdkRoutes.check(request);
            Map<String, String> order = null;
            for (Map<String, String> each : store.sdkOrders) {
                if (each.get("orderNum").equals(request.param("orderNum")) && each.get("account").equals(account)) {
                    order = each;
                }
            }
            if (failure != null || order == null) {
                return Routes.map("status", 0, "msg", failure != null ? failure : "订单不存在");
            }
            // The order string has only app_id, biz_content, method and version, with an md5 sign
            // over them plus APP_KEY. Alipay's app-pay order string also carries charset,
            // sign_type and timestamp, and is signed with RSA2 or RSA.
            String content = "app_id=" + request.param("appId")
                    + "&biz_content=" + URLEncoder.encode(Routes.json(Routes.map("out_trade_no", order.get("orderNum"),
                    "total_amount", order.get("money"), "subject", order.get("product"))), StandardCharsets.UTF_8)
                    + "&method=alipay.trade.app.pay&version=1.0";
            return Routes.map("status", 1, "msg", "ok", "orderInfo",
                    content + "&sign=" + SdkRoutes.md5(content + SdkRoutes.APP_KEY));
        });
        routes.add(SdkRoutes.USER + "/role/report", request -> {
            String failure = checkUser(request, store);
            if (failure == null && (request.param("serverId").isEmpty() || request.param("roleId").isEmpty())) {
                failure = "角色信息不完整";
            }
            return failure != null ? Routes.map("status", 0, "msg", failure) : Routes.map("status", 1, "msg", "上报成功");
        });
        routes.add(SdkRoutes.USER + "/user/age", request -> {
            String failure = checkUser(request, store);
            return failure != null ? Routes.map("status", 0, "msg", failure) : Routes.map("status", 1, "msg", "ok",
                    "ageType", ageTypes.getOrDefault(store.sdkTokens.get(request.param("userToken")), 0));
        });
        routes.add(SdkRoutes.USER + "/user/age/report", request -> {
            String failure = checkUser(request, store);
            if (failure == null && !request.param("ageType").matches("[1-4]")) {
                failure = "年龄段无效";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            ageTypes.put(store.sdkTokens.get(request.param("userToken")), Integer.parseInt(request.param("ageType")));
            return Routes.map("status", 1, "msg", "上报成功");
        });
        routes.add(SdkRoutes.USER + "/user/bind_identify", request -> {
            String failure = checkUser(request, store);
            LocalDate birth = birth(request.param("identify"));
            if (failure == null && !request.param("realName").matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                failure = "姓名无效";
            } else if (failure == null && birth == null) {
                failure = "身份证号无效";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            int age = Period.between(birth, LocalDate.now()).getYears();
            ageTypes.put(store.sdkTokens.get(request.param("userToken")), age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4);
            return Routes.map("status", 1, "msg", "认证成功");
        });
        routes.add(SdkRoutes.USER + "/user/bind_phone/get_code", request -> {
            String failure = checkUser(request, store);
            if (failure == null && !request.param("phone").matches("1\\d{10}")) {
                failure = "手机号无效";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            store.sdkPhoneCodes.put(request.param("phone"), String.format(Locale.US, "%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return Routes.map("status", 1, "msg", "验证码已发送");
        });
        routes.add(SdkRoutes.USER + "/user/bind_phone/auth", request -> {
            String failure = checkUser(request, store);
            String phone = request.param("phone");
            if (failure == null && (request.param("phoneCode").isEmpty() || !request.param("phoneCode").equals(store.sdkPhoneCodes.get(phone)))) {
                failure = "验证码错误";
            }
            if (failure != null) {
                return Routes.map("status", 0, "msg", failure);
            }
            store.sdkPhoneCodes.remove(phone);
            return Routes.map("status", 1, "msg", "绑定成功");
        });
        routes.add(SdkRoutes.USER + "/center", request -> page("用户中心", "<p>" + html(request.param("page")) + "</p>"
                + "<button onclick=\"appAndroidJS.changeAccount()\">切换账号</button>"
                + "<button onclick=\"appAndroidJS.userExit()\">注销</button>"
                + "<button onclick=\"appAndroidJS.exitWebView()\">关闭</button>"));
    }

    /** Null when the request is the game's, signed, and of a logged-in user; else the message. */
    private static String checkUser(Routes.Request request, Store store) {
        String failure = SdkRoutes.check(request);
        return failure == null && !store.sdkTokens.containsKey(request.param("userToken")) ? "请先登录" : failure;
    }

    /** The birth date of an 18-character ID number, or null when it is not one. */
    private static LocalDate birth(String id) {
        if (!id.matches("[1-9]\\d{16}[0-9Xx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static float money(String money) {
        try {
            return Float.parseFloat(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JavaScript string literal with every character but letters and digits escaped, safe inside an HTML attribute. */
    private static String js(String text) {
        StringBuilder sb = new StringBuilder("'");
        for (char c : text.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) && c < 0x80 ? String.valueOf(c) : String.format(Locale.US, "\\u%04x", (int) c));
        }
        return sb.append('\'').toString();
    }
}
