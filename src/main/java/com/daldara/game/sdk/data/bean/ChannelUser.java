/*
 * Fields are named exactly as the JSON keys so they can be filled by field name; age is 0 when
 * absent.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 平台SDK登录成功后的渠道用户（JSON：channel_user_id、channel_user_age）
 */
public class ChannelUser {

    private String channel_user_id;
    private int channel_user_age;

    public String getChannel_user_id() {
        return channel_user_id;
    }

    public int getChannel_user_age() {
        return channel_user_age;
    }
}
