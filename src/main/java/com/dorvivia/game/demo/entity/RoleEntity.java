/*
 * Holds one role as seventeen plain mutable fields, each with a getter and a setter that do no
 * checks or conversions. RoleEntityDao creates instances through the all-arguments constructor
 * when it reads a cursor row and refills existing ones through the setters. It reads the getters
 * when binding an insert or update statement, and after an insert it writes the new row id back
 * through setId.
 */
package com.dorvivia.game.demo.entity;

/**
 * A game role kept in the demo's local store (table ROLE_ENTITY, see RoleEntityDao).
 */
public class RoleEntity {
    /**
     * Stays null for a role that has not been inserted. RoleEntityDao.updateKeyAfterInsert fills
     * it with the new row id, and RoleEntityDao.hasKey reports true only once it is non-null, so
     * this field is what separates stored roles from unsaved ones.
     */
    private Long id;
    private String userId;
    private String roleId;
    private String roleName;
    /**
     * Numeric-looking values such as level, power, ticket and money counts are Strings stored in
     * TEXT columns, so any query that compares or orders by them goes by text, where "10" sorts
     * before "9".
     */
    private String roleLevel;
    private String roleSex;
    private String rolePower;
    private String roleProfessionName;
    private String roleTicketCount;
    private String roleMoneyCount;
    private String serverName;
    private String vip;
    private String serverId;
    private String roleProfessionId;
    private String unionId;
    private String unionName;
    /**
     * The only primitive field, so it can never be null. It maps to the NOT NULL ROLE_CREATED_AT
     * column, which RoleEntityDao binds on every write and reads without a null check.
     */
    private long roleCreatedAt;

    /**
     * The parameter order is the column order. RoleEntityDao.readEntity passes cursor columns
     * offset+0 to offset+16 positionally, and all but the first and last are Strings, so
     * reordering parameters here compiles but silently swaps fields on read.
     */
    public RoleEntity(Long id, String userId, String roleId, String roleName, String roleLevel, String roleSex, String rolePower, String roleProfessionName, String roleTicketCount, String roleMoneyCount, String serverName, String vip, String serverId, String roleProfessionId, String unionId, String unionName, long roleCreatedAt) {
        this.id = id;
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleSex = roleSex;
        this.rolePower = rolePower;
        this.roleProfessionName = roleProfessionName;
        this.roleTicketCount = roleTicketCount;
        this.roleMoneyCount = roleMoneyCount;
        this.serverName = serverName;
        this.vip = vip;
        this.serverId = serverId;
        this.roleProfessionId = roleProfessionId;
        this.unionId = unionId;
        this.unionName = unionName;
        this.roleCreatedAt = roleCreatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleSex() {
        return roleSex;
    }

    public void setRoleSex(String roleSex) {
        this.roleSex = roleSex;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getRoleProfessionName() {
        return roleProfessionName;
    }

    public void setRoleProfessionName(String roleProfessionName) {
        this.roleProfessionName = roleProfessionName;
    }

    public String getRoleTicketCount() {
        return roleTicketCount;
    }

    public void setRoleTicketCount(String roleTicketCount) {
        this.roleTicketCount = roleTicketCount;
    }

    public String getRoleMoneyCount() {
        return roleMoneyCount;
    }

    public void setRoleMoneyCount(String roleMoneyCount) {
        this.roleMoneyCount = roleMoneyCount;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleProfessionId() {
        return roleProfessionId;
    }

    public void setRoleProfessionId(String roleProfessionId) {
        this.roleProfessionId = roleProfessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public long getRoleCreatedAt() {
        return roleCreatedAt;
    }

    public void setRoleCreatedAt(long roleCreatedAt) {
        this.roleCreatedAt = roleCreatedAt;
    }
}
