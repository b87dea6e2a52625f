/*
 * Holds a game role's server, identity, level, balance and guild data as a Serializable bean with
 * plain getters and setters. Several String getters return a default when their field is null or
 * empty, all through the shared isNULL check: "1" for level, VIP and fighting capacity, "0" for
 * reincarnation and "无" for party name. toString prints the raw fields, so it shows null where the
 * matching getter would return a default.
 */
package com.daldara.game.sdk.data.bean;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class GameRoleInfo implements Serializable
{

    /**
     * serverId : 服务器ID
     *
     * serverName : 服务器名称
     *
     * roleId : 角色ID
     *
     * roleName : 角色名称
     *
     * roleLevel : 角色等级
     *
     * roleCTime : 角色创建时间
     *
     * balance : 账号余额
     *
     * vip : 账号等级
     *
     * partyName : 帮派名称，默认无
     *
     */

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * 角色等级 默认1
     * */
    private String roleLevel;
    /**
     * A primitive long, so it reads 0 until set; no default substitution applies here.
     */
    private long roleCTime;
    /**
     * A primitive float that reads 0.0 until set; unlike the String fields it has no fallback in
     * its getter.
     */
    private float balance;
    /**
     * vip 默认1
     */
    private String roleVip;
    /**
     * 角色所属帮派 默认无
     * */
    private String partyName;
    /**
     * A primitive int with no fallback, so an unset value reads back as 0.
     */
    private int uploadType;
    private String reincarnation;
    private String fightingCapacity;

    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleLevel()
    {
        // An empty string also counts as unset, so after setRoleLevel("") the getter still returns
        // "1".
        return (isNULL(roleLevel))? "1" : roleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
    }

    public long getRoleCTime()
    {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime)
    {
        this.roleCTime = roleCTime;
    }

    public float getBalance()
    {
        return balance;
    }

    public void setBalance(float balance)
    {
        this.balance = balance;
    }

    public String getRoleVip()
    {
        return (isNULL(roleVip))? "1" :roleVip;
    }

    public void setRoleVip(String roleVip)
    {
        this.roleVip = roleVip;
    }

    public String getPartyName()
    {
        return isNULL(partyName)? "无" : partyName;
    }

    public void setPartyName(String partyName)
    {
        this.partyName = partyName;
    }

    public int getUploadType()
    {
        return uploadType;
    }

    public void setUploadType(int uploadType)
    {
        this.uploadType = uploadType;
    }

    public String getReincarnation()
    {
        // Unlike level, VIP and fighting capacity, the fallback here is "0" rather than "1".
        return (isNULL(reincarnation))? "0" :reincarnation;
    }

    public void setReincarnation(String reincarnation)
    {
        this.reincarnation = reincarnation;
    }

    public String getFightingCapacity()
    {
        return (isNULL(fightingCapacity))? "1" : fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity)
    {
        this.fightingCapacity = fightingCapacity;
    }

    @Override
    public String toString()
    {
        // Reads the fields directly instead of the getters, so a new object prints
        // roleLevel='null' and partyName='null' rather than "1" and "无".
        return "GameRoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCTime=" + roleCTime +
                ", balance=" + balance +
                ", roleVip='" + roleVip + '\'' +
                ", partyName='" + partyName + '\'' +
                ", uploadType=" + uploadType +
                ", reincarnation='" + reincarnation + '\'' +
                ", fightingCapacity='" + fightingCapacity + '\'' +
                '}';
    }


    /**
     * True only for null or a zero-length string; a string of spaces such as "  " counts as set
     * and is returned unchanged.
     */
    private boolean isNULL(String value)
    {
        return (value == null || value.isEmpty());
    }

}
