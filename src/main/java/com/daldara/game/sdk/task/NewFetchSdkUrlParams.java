/*
 * Builds the full parameter map for each SDK server request. It takes common fields from the SDK
 * settings, the device and the login state, merges in the caller's fields, and then signs the
 * result. Alipay, UpdateGameRoleTask and UserAgeRequest all pass their maps through fetchParams
 * before TwitterRestClient.post.
 */
package com.daldara.game.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求公共参数：appId、sdkPlatform、deviceId、sdkVersion、time，登录后还有 userToken。
 */
public class NewFetchSdkUrlParams {

    private final Context mContext;

    public NewFetchSdkUrlParams(Context context) {
        mContext = context;
    }

    /**
     * 公共参数加上调用方参数（同名时保留调用方的值）；调用方没有给 sign 时，用 appkey 对全部参数签名。
     *
     * @param params 调用方参数，可为null
     */
    public Map<String, String> fetchParams(Map<String, String> params) {
        DaldaRaSdkSetting setting = SdkManager.defaultSDK().getBoRanSdkSetting();
        Map<String, String> result = new HashMap<>();
        result.put("appId", setting.getAppid());
        result.put("sdkPlatform", SdkManager.defaultSDK().getPlatformName());
        result.put("deviceId", Utils.getInstance().getDeviceId(mContext));
        result.put("sdkVersion", SdkManager.SDK_VERSION_NAME);
        // Unix time in whole seconds: 1700000000123 ms becomes "1700000000".
        result.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        String userToken = LoginDataContainer.getInstance().getUserToken();
        // userToken is added only when the stored login flag is set and the token is non-empty, so
        // a logged-out device sends no token.
        if (UserCookies.getInstance(mContext).isLogin() && !TextUtils.isEmpty(userToken)) {
            result.put("userToken", userToken);
        }
        if (params != null) {
            // putAll runs after the common fields, so a caller can override any of them.
            result.putAll(params);
        }
        // The sign is computed last so that it covers every other entry; a sign supplied by the
        // caller is sent unchanged.
        if (!result.containsKey("sign")) {
            result.put("sign", SdkUrl.getSign(result, setting.getAppkey()));
        }
        return result;
    }
}
