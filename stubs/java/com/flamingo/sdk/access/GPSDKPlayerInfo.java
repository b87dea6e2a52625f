/*
 * Stand-in for the GuoPan channel SDK (sign-in and billing, served by no registry): the role that
 * the game uploads (mType 100 enter game, 101 create role, 102 level up).
 */
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
    public int mType;
}
