/*
 * A stateless singleton of UI and input helpers. Each format* validator tests one field and,
 * through check, toasts the reason when the field fails, so callers only need to stop on false.
 * The progress calls delegate to the shared DaldaRaProgress, and getDeviceId creates a random id
 * and persists it in the daldara_sdk preferences.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.daldara.game.sdk.SdkManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 工具类：网络检查、提示、等待框、设备id、输入校验（不通过时提示原因并返回false）、身份证信息。
 */
public class Utils {

    private static final Utils INSTANCE = new Utils();
    /**
     * 18位或15位身份证号
     */
    private static final String ID_CARD = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

    public static Utils getInstance() {
        return INSTANCE;
    }

    /**
     * @return 字符串为null或空时返回true
     */
    public boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // The toast is part of the false result, so callers need not show their own.
        toast(context, "网络不可用，请检查网络设置");
        return false;
    }

    public void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(Activity activity, String msg) {
        DaldaRaProgress.getInstance(activity).showProgress(msg);
    }

    public void dismissProgress() {
        // Passing null keeps the activity stored by the last showProgress.
        DaldaRaProgress.getInstance(null).dismissProgress();
    }

    /**
     * 本机的设备id，首次调用时生成并保存（保存的密码以它为密钥，不能变）
     */
    public synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("daldara_sdk", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", null);
        // Generated only when absent, so later calls and restarts return the same id until app
        // data is cleared.
        if (deviceId == null) {
            // 32 hex characters: a random UUID with its four hyphens removed.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public boolean formatUser(Activity activity, String user) {
        return check(activity, !TextUtils.isEmpty(user), "请输入账号");
    }

    public boolean formatPass(Activity activity, String password) {
        return check(activity, !TextUtils.isEmpty(password), "请输入密码");
    }

    public boolean formatUserName(Activity activity, String userName) {
        // abc_12 passes; abc12 fails because it has only 5 characters.
        return check(activity, userName != null && userName.matches("[a-zA-Z0-9_]{6,20}"), "账号为6-20位字母、数字或下划线");
    }

    public boolean formatPhonePassword(Activity activity, String password) {
        // Any non-whitespace characters, 6 to 20 of them.
        return check(activity, password != null && password.matches("\\S{6,20}"), "密码为6-20位字符，不能有空格");
    }

    public boolean formatRePassword(Activity activity, String password, String rePassword) {
        return check(activity, password != null && password.equals(rePassword), "两次输入的密码不一致");
    }

    public boolean formatPhone(Activity activity, String phone) {
        // Eleven digits starting with 1.
        return check(activity, phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号");
    }

    public boolean formatPhoneCode(Activity activity, String code) {
        // 4 to 6 digits.
        return check(activity, code != null && code.matches("\\d{4,6}"), "请输入正确的验证码");
    }

    public boolean formatRealName(Activity activity, String realName) {
        // Ideographs from U+4E00 to U+9FA5 plus the middle dot, 2 to 20 characters in all.
        return check(activity, realName != null && realName.matches("[\\u4e00-\\u9fa5·]{2,20}"), "请输入正确的中文姓名");
    }

    public boolean formatIdentify(Activity activity, String idCard) {
        return check(activity, idCard != null && idCard.matches(ID_CARD), "请输入正确的身份证号");
    }

    /**
     * Shared by every format* method: it toasts msg only on failure and returns valid unchanged.
     */
    private boolean check(Activity activity, boolean valid, String msg) {
        if (!valid) {
            toast(activity, msg);
        }
        return valid;
    }

    /**
     * 身份证号的年龄（age）；号码长度不对时为 "0"
     */
    public static Map<String, String> getBirAgeSex(String idCard) {
        // Stays empty for any length other than 15 or 18.
        String birthday = "";
        if (idCard.length() == 18) {
            // For 18 characters, the birthday is the 8 characters after the 6-digit prefix.
            birthday = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            // A 15-digit number carries a two-digit year, so 19 is prefixed to give eight digits.
            birthday = "19" + idCard.substring(6, 12);
        }
        Map<String, String> map = new HashMap<>();
        map.put("age", SdkManager.getAge(birthday));
        return map;
    }
}
