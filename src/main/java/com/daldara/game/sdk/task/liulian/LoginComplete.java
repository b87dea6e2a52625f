/*
 * Finishes a login. The plaintext password from LoginData is encoded with the device id as key and
 * saved with the account as the current user; for SDK accounts it is also added to the login
 * history. A JSON summary is then built and delivered to the listener on the UI thread.
 */
package com.daldara.game.sdk.task.liulian;

import android.app.Activity;
import android.util.Log;

import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginHistoryService;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录完成处理：记下登录状态与账号（密码以设备id编码），SDK账号登录时把账号存入登录历史，
 * 然后在主线程回调 OnHandleCompleteListener，msg 为返回游戏的210结果（JSON：account、gameName、token、isBindPhone）。
 */
public class LoginComplete {

    private static final LoginComplete INSTANCE = new LoginComplete();

    public static LoginComplete getInstance() {
        return INSTANCE;
    }

    /**
     * @param isPlatform 平台SDK的账号：密码不是玩家输入的，不存入登录历史
     */
    public void onComplete(Activity activity, LoginData loginData, boolean isPlatform,
                            final OnHandleCompleteListener onHandleCompleteListener) {
        // The same encoded value goes to both UserCookies and the history, so the two stores
        // agree.
        String password = new MD5Encode().authEncode(loginData.getPassword(), Utils.getInstance().getDeviceId(activity));
        // This also sets isLogin, which NewFetchSdkUrlParams checks before sending userToken.
        UserCookies.getInstance(activity).saveUserInfo(loginData.getAccount(), password);
        if (!isPlatform) {
            try {
                new LoginHistoryService(activity).save(loginData.getAccount(), password, loginData.getGameName());
            } catch (Exception e) {
                // A history failure is only logged, so the login still completes and the callback
                // still fires.
                Log.e(SdkManager.DaldaRaSdkTag, "保存登录历史失败 -> " + e.getMessage());
            }
        }
        final JSONObject msg = new JSONObject();
        try {
            msg.put("account", loginData.getAccount());
            msg.put("gameName", loginData.getGameName());
            msg.put("token", loginData.getToken());
            msg.put("isBindPhone", loginData.isBindPhone());
        } catch (JSONException e) {
            // The keys are constants and the values are strings or a boolean, so this only
            // converts the checked exception.
            throw new IllegalStateException(e);
        }
        // msg is final and fully built before posting, so the UI-thread runnable reads a complete
        // object.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onHandleCompleteListener.onHandleComplete(msg.toString());
            }
        });
    }

    public interface OnHandleCompleteListener {
        void onHandleComplete(String msg);
    }
}
