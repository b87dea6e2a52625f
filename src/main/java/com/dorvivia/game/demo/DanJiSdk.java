/*
 * Static helpers that turn each game action into an SDKParam and hand it to DroidSdk.Game. Each
 * one sets a function name from DanJiState plus a way or wx.msg value. The three login helpers
 * call Game.login, and the rest call Game.execute. None of them returns a result: any Throwable is
 * printed and swallowed, and outcomes come back as SDK events that getMessage can decode.
 */
package com.dorvivia.game.demo;

import android.app.Activity;
import android.content.Intent;

import com.dorvivia.game.core.DroidSdk;
import com.dorvivia.game.core.param.SDKParam;

public class DanJiSdk {
    /**
     * 播放广告视频
     *
     * @param activity
     */
    public static void video(Activity activity, SDKParam param) {
        try {
            if (param != null) {
                // This mutates the caller's param, so its earlier function name is lost. A null
                // param skips tagging and is passed on to execute as null.
                param.setFunction(DanJiState.T_VIDEO);
            }

            DroidSdk.Game.execute(activity, param);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 快速登录
     */
    public static void quickLogin(Activity activity, SDKParam param) {
        try {


            // The param argument is never read; a fresh param is built each time. The same is true
            // in wechatLogin, guestLogin, wechatBind and isWechatBind.
            SDKParam sdkParam = new SDKParam();
            sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);
            sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_QUICK);
            // Login goes through Game.login, not execute, so its result arrives as ON_LOGIN_SUCC
            // or ON_LOGIN_FAILED rather than as an execute event.
            DroidSdk.Game.login(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 微信登录
     *
     * @param activity
     */
    public static void wechatLogin(Activity activity, SDKParam param) {
        try {
            SDKParam sdkParam = new SDKParam();
            sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);
            sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_WECHAT);
            DroidSdk.Game.login(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 游客登录
     *
     * @param activity
     */
    public static void guestLogin(Activity activity, SDKParam param) {
        try {
            SDKParam sdkParam = new SDKParam();
            sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);
            sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_GUEST);
            DroidSdk.Game.login(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 绑定微信
     *
     * @param activity
     */
    public static void wechatBind(Activity activity, SDKParam param) {
        try {
            SDKParam sdkParam = new SDKParam();
            // Binding is sent as a WXEntryActivity message with wx.msg "onBind". getMessage maps a
            // result carrying that pair to MSG_BIND_WECHAT.
            sdkParam.setFunction(DanJiState.T_WX_ENTRY_ACTIVITY);

            sdkParam.put(DanJiState.K_WX_MSG, DanJiState.V_ON_BIND);
            DroidSdk.Game.execute(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 判断微信绑定
     *
     * @param activity
     */
    public static void isWechatBind(Activity activity, SDKParam param) {
        try {
            SDKParam sdkParam = new SDKParam();
            sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);

            // V_WECHAT_BIND has the same text as E_WECHAT_BIND, so getMessage maps the result to
            // MSG_IS_BIND_WECHAT.
            sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_WECHAT_BIND);
            DroidSdk.Game.execute(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取微信分享链接
     *
     * @param activity
     */
    public static void getWxShareUrl(Activity activity) {
        try {
            SDKParam sdkParam = new SDKParam();
            sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);

            // The result decodes to MSG_GET_WX_SHARE_URL, and the link is read with
            // DanJiState.getWxShareUrl.
            sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_GET_WX_SHARE_URL);
            DroidSdk.Game.execute(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取微信用户信息
     *
     * @param activity
     */
    public static void getWxUserInfo(Activity activity) {
        try {
            SDKParam sdkParam = new SDKParam();
            sdkParam.setFunction(DanJiState.T_SINGLE_PLAY_GAME);

            // The result decodes to MSG_GET_WX_USER_INFO. The nickname and icon can be read with
            // DanJiState.getWxNickName and getWxNickIcon.
            sdkParam.put(DanJiState.K_SINGLE_PLAY_GAME_WAY, DanJiState.V_GET_WX_USER_INFO);
            DroidSdk.Game.execute(activity, sdkParam);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onWxEntryActivityHandIntent(Activity activity, Intent intent) {
        try {
            // Replacing the activity's intent first means getIntent() returns the new one when the
            // handIntent message is executed. A null intent leaves the current one in place.
            if (intent != null) {
                activity.setIntent(intent);
            }
            SDKParam param = new SDKParam();
            param.setFunction(DanJiState.T_WX_ENTRY_ACTIVITY);
            param.put(DanJiState.K_WX_MSG, DanJiState.V_HAND_INTENT);
            DroidSdk.Game.execute(activity, param);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onWxEntryActivityResp(Activity activity, Object resp) {
        try {
            SDKParam param = new SDKParam();
            param.setFunction(DanJiState.T_WX_ENTRY_ACTIVITY);
            param.put(DanJiState.K_WX_MSG, DanJiState.V_ON_RESP);
            // resp is stored as an opaque Object under wx.resp, with no check on its type.
            param.put(DanJiState.K_WX_RESP, resp);
            DroidSdk.Game.execute(activity, param);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
