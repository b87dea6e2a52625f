/*
 * Holds the settings object that the game fills in and the SDK passes to platform SDK calls:
 * appid, appkey, a debug flag and two mode values. The getters and setters do no checks, so
 * strings stay null and ints stay 0 until they are set.
 */
package com.daldara.game.sdk;

/**
 * SDK初始化配置：游戏方设置appid、appkey和日志开关；/init 结果写入登录与悬浮窗的锁定状态。
 */
public class DaldaRaSdkSetting {

    private String appid;
    private String appkey;
    /**
     * Read through isDEBUG and setDEBUG.
     */
    private boolean DEBUG;
    /**
     * 1：SDK自身登录界面，2：渠道登录
     */
    private int lockLoginChannelStatus;
    /**
     * 1：SDK悬浮窗，2：渠道悬浮窗
     */
    private int lockFloatingChannelStatus;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public int getLockLoginChannelStatus() {
        return lockLoginChannelStatus;
    }

    public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
        this.lockLoginChannelStatus = lockLoginChannelStatus;
    }

    public int getLockFloatingChannelStatus() {
        return lockFloatingChannelStatus;
    }

    public void setLockFloatingChannelStatus(int lockFloatingChannelStatus) {
        this.lockFloatingChannelStatus = lockFloatingChannelStatus;
    }

    /**
     * 竖屏/横屏开屏图的drawable资源id：游戏方不设置，0表示使用默认图
     */
    public int getSplashImgV() {
        // Always 0 here, so the default portrait image is used.
        return 0;
    }

    /**
     * The landscape counterpart, also always 0.
     */
    public int getSplashImgH() {
        return 0;
    }

    /**
     * Meant for logging; every field except appkey is shown as stored.
     */
    @Override
    public String toString() {
        // appkey is a secret, so only whether it is set is shown
        return "DaldaRaSdkSetting{appid='" + appid + "', appkey set=" + (appkey != null && appkey.length() > 0)
                + ", DEBUG=" + DEBUG + ", lockLoginChannelStatus=" + lockLoginChannelStatus
                + ", lockFloatingChannelStatus=" + lockFloatingChannelStatus + "}";
    }
}
