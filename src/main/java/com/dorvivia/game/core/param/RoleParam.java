/*
 * Collects the game role's fields under fixed keys in the shared SDKParam map; each setter returns
 * this for chaining. Most values are strings, but the submit type is stored as an Integer and the
 * create time as a Long. toMap turns both into decimal text, so 100 becomes "100".
 */
package com.dorvivia.game.core.param;

/**
 * The game role reported by role, and carried along with a payment.
 */
public class RoleParam extends SDKParam {

    /**
     * 1 enter game, 2 level up, 3 enter a copy, 4 leave a copy, 100 create role.
     */
    public RoleParam setRoleSubmitType(int type) {
        // No check is made on type; any int is stored as given.
        put("roleSubmitType", type);
        return this;
    }

    public RoleParam setCpUserId(String cpUserId) {
        put("cpUserId", cpUserId);
        return this;
    }

    public RoleParam setServerId(String serverId) {
        put("serverId", serverId);
        return this;
    }

    public RoleParam setServerName(String serverName) {
        put("serverName", serverName);
        return this;
    }

    public RoleParam setRoleId(String roleId) {
        put("roleId", roleId);
        return this;
    }

    public RoleParam setRoleName(String roleName) {
        put("roleName", roleName);
        return this;
    }

    /**
     * The level is kept as a string, like the sex, power and counts, so the game formats any
     * number itself.
     */
    public RoleParam setRoleLevel(String roleLevel) {
        put("roleLevel", roleLevel);
        return this;
    }

    public RoleParam setRoleSex(String roleSex) {
        put("roleSex", roleSex);
        return this;
    }

    public RoleParam setRolePower(String rolePower) {
        put("rolePower", rolePower);
        return this;
    }

    public RoleParam setRoleTicketCount(String roleTicketCount) {
        put("roleTicketCount", roleTicketCount);
        return this;
    }

    public RoleParam setRoleMoneyCount(String roleMoneyCount) {
        put("roleMoneyCount", roleMoneyCount);
        return this;
    }

    public RoleParam setRoleProfessionId(String roleProfessionId) {
        put("roleProfessionId", roleProfessionId);
        return this;
    }

    public RoleParam setRoleProfessionName(String roleProfessionName) {
        put("roleProfessionName", roleProfessionName);
        return this;
    }

    public RoleParam setVipLevel(String vipLevel) {
        put("vipLevel", vipLevel);
        return this;
    }

    public RoleParam setUnionId(String unionId) {
        put("unionId", unionId);
        return this;
    }

    public RoleParam setUnionName(String unionName) {
        put("unionName", unionName);
        return this;
    }

    /**
     * Milliseconds since the epoch.
     */
    public RoleParam setCreateRoleTime(long createRoleTime) {
        // Stored as a Long; no getter here reads it back.
        put("createRoleTime", createRoleTime);
        return this;
    }

    /**
     * Only the server id and name and the role id, name and level can be read back typed. Each
     * returns null when unset; the other fields can be reached only through the untyped get.
     */
    public String getServerId() {
        return get("serverId", null);
    }

    public String getServerName() {
        return get("serverName", null);
    }

    public String getRoleId() {
        return get("roleId", null);
    }

    public String getRoleName() {
        return get("roleName", null);
    }

    public String getRoleLevel() {
        return get("roleLevel", null);
    }
}
