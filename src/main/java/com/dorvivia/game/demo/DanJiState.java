/*
 * Shared vocabulary for the single-player SDK calls: function names, param keys and the values
 * sent under them. It also decodes SDKParam results. getMessage reduces a returned param to one
 * MSG_ code, and the getWx* helpers read single string fields, returning "" when absent. Each
 * decoder uses do/while(false) so that break exits early, and it catches any Throwable so that
 * callers always get a value.
 */
package com.dorvivia.game.demo;

import com.dorvivia.game.core.param.SDKParam;

public class DanJiState {
    // sdkFunction
    public static final String T_SINGLE_PLAY_GAME = "singlePlayGame";
    public static final String T_WX_ENTRY_ACTIVITY = "WXEntryActivity";

    public static final String T_VIDEO = "video";

    public static final String K_WECHAT_NICKNAME = "wechat.nickname";
    public static final String K_WECHAT_ICON = "wechat.icon";
    public static final String K_WECHAT_SHARE_URL = "wechat.shareUrl";

    //=============wx.msg========
    public static final String K_WX_RESP = "wx.resp";
    public static final String K_WX_MSG = "wx.msg";
    public static final String V_HAND_INTENT = "handIntent";
    public static final String V_ON_RESP = "onResp";


    //=====way===
    public static final String K_SINGLE_PLAY_GAME_WAY = "singlePlayGame.way";
    /**
     * E_WECHAT_BIND and V_WECHAT_BIND hold the same text, so either constant matches the same way
     * value.
     */
    public static final String E_WECHAT_BIND = "wechat.bind";
    public static final String V_WECHAT = "wechat";
    public static final String V_WECHAT_BIND = "wechat.bind";

    public static final String V_QUICK = "quick";
    public static final String V_GUEST = "guest";
    public static final String V_ON_BIND = "onBind";
    public static final String V_GET_WX_SHARE_URL = "getWxShareUrl";
    public static final String V_GET_WX_USER_INFO = "getWxUserInfo";

    /**
     * These codes are not final, so they are not compile-time constants. They cannot be switch
     * labels, which is why callers compare them with ==.
     */
    public static int MSG_BIND_WECHAT = 1;//绑定微信
    public static int MSG_IS_BIND_WECHAT = 2;//判断是否绑定微信
    public static int MSG_GET_WX_USER_INFO = 3;//获取微信用户信息
    public static int MSG_GET_WX_SHARE_URL = 4;//获取微信邀请链接
    public static int MSG_UNKNOWN = -1;

    /**
     * Example: function "singlePlayGame" with way "getWxShareUrl" gives 4. Way "wechat.bind" gives
     * 2, and way "getWxUserInfo" gives 3. Function "WXEntryActivity" with wx.msg "onBind" gives 1.
     * Every other combination, including the quick, guest and wechat login ways, gives -1.
     */
    static public int getMessage(SDKParam param) {
        int message = MSG_UNKNOWN;
        do {
            try {
                if (param == null) {
                    break;
                }
                String function = param.getSdkFunction();
                // A null function makes the String switch throw a NullPointerException. The catch
                // turns that into MSG_UNKNOWN.
                switch (function) {
                    case T_SINGLE_PLAY_GAME:
                        switch (param.get(K_SINGLE_PLAY_GAME_WAY, "")) {
                            case DanJiState.E_WECHAT_BIND: {
                                message = MSG_IS_BIND_WECHAT;
                            }
                            break;
                            case DanJiState.V_GET_WX_USER_INFO: {
                                message = MSG_GET_WX_USER_INFO;
                            }
                            break;
                            case DanJiState.V_GET_WX_SHARE_URL: {
                                message = MSG_GET_WX_SHARE_URL;
                            }
                            break;
                        }
                        break;
                    case T_WX_ENTRY_ACTIVITY:
                        switch (param.get(K_WX_MSG, "")) {
                            case DanJiState.V_ON_BIND: {
                                message = MSG_BIND_WECHAT;
                            }
                            break;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable t) {
                message = MSG_UNKNOWN;
                t.printStackTrace();
            }
        } while (false);
        return message;
    }

    static public String getWxShareUrl(SDKParam param) {
        String url = "";
        do {
            try {
                if (param == null) {
                    break;
                }
                // The current "" is passed as the default, so a missing key leaves the result as
                // "".
                url = param.get(K_WECHAT_SHARE_URL, url);
            } catch (Throwable t) {
                t.printStackTrace();

            }
        } while (false);
        return url;
    }

    static public String getWxNickName(SDKParam param) {
        String nickName = "";
        do {
            try {
                if (param == null) {
                    break;
                }
                // The same pattern as getWxShareUrl: null param, missing key or any exception all
                // yield "".
                nickName = param.get(K_WECHAT_NICKNAME, nickName);
            } catch (Throwable t) {
                t.printStackTrace();

            }
        } while (false);
        return nickName;
    }

    static public String getWxNickIcon(SDKParam param) {
        String icon = "";
        do {
            try {
                if (param == null) {
                    break;
                }
                // The icon value is read under wechat.icon, with "" as the fallback.
                icon = param.get(K_WECHAT_ICON, icon);
            } catch (Throwable t) {
                t.printStackTrace();

            }
        } while (false);
        return icon;
    }
}
