/*
 * Reply bean for /init, filled by JsonDataParser through field names; it has no setters, so values
 * come only from parsing.
 */
package com.daldara.game.sdk.data.bean;

/**
 * /init 应答：status 1 为成功；loginMode、floatingMode 为2时使用渠道的登录、悬浮窗；开屏图地址；公告、忘记密码页地址；
 * 登录界面的客服提示。
 */
public class UserInitRes {

    /**
     * 0 when the key is missing, so such a reply counts as failure.
     */
    private int status;
    private String msg;
    /**
     * Both modes are 0 when absent.
     */
    private int loginMode;
    private int floatingMode;
    /**
     * Names must match the JSON keys splash_p and splash_h exactly to be filled.
     */
    private String splash_p;
    private String splash_h;
    private String bulletinUrl;
    private String forgotPwdUrl;
    private String loginFbTips;

    public boolean isSuccess() {
        return status == 1;
    }

    public String getMsg() {
        return msg;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public int getFloatingMode() {
        return floatingMode;
    }

    public String getSplash_p() {
        return splash_p;
    }

    public String getSplash_h() {
        return splash_h;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "UserInitRes{status=" + status + ", msg='" + msg + "', loginMode=" + loginMode + ", floatingMode="
                + floatingMode + ", splash_p='" + splash_p + "', splash_h='" + splash_h + "', bulletinUrl='"
                + bulletinUrl + "', forgotPwdUrl='" + forgotPwdUrl + "', loginFbTips='" + loginFbTips + "'}";
    }
}
