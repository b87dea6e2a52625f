package com.dorvivia.game.demo.entity;

/**
 * A local account: the demo's own user id (cpuid) for an SDK openId (table USER_ENTITY, see UserEntityDao).
 */
public class UserEntity {
    private Long id;
    private String userId;
    private String openId;

    public UserEntity(Long id, String userId, String openId) {
        this.id = id;
        this.userId = userId;
        this.openId = openId;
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

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
