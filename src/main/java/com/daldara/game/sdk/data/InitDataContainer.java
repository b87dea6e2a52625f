/*
 * Process-wide single store for the parsed /init reply; the other getters return null until a
 * reply is stored.
 */
package com.daldara.game.sdk.data;

import com.daldara.game.sdk.data.bean.UserInitRes;

/**
 * 保存 /init 的结果；登录、支付、上报等接口以 isInitSuc 判断SDK是否已初始化。
 */
public class InitDataContainer {

    private static final InitDataContainer INSTANCE = new InitDataContainer();
    private UserInitRes mUserInitRes;

    public static InitDataContainer getInstance() {
        return INSTANCE;
    }

    public void initData(UserInitRes userInitRes) {
        // Storing null, for example after a failed parse, marks the SDK as not initialised again.
        mUserInitRes = userInitRes;
    }

    public boolean isInitSuc() {
        // Both a stored reply and status 1 are needed, so this is false before any init.
        return mUserInitRes != null && mUserInitRes.isSuccess();
    }

    public String getBulletinUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getBulletinUrl();
    }

    public String getForgotPwdUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getForgotPwdUrl();
    }

    public String getLoginFbTips() {
        return mUserInitRes == null ? null : mUserInitRes.getLoginFbTips();
    }
}
