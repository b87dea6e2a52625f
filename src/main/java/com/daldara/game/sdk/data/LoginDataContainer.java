/*
 * Process-wide single store for the decoded login reply map; the getters read keys from it and
 * turn values into text.
 */
package com.daldara.game.sdk.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存登录应答：token（用户令牌）、gameName，以及悬浮窗菜单项 floatingItems（每项一个Map）。
 */
public class LoginDataContainer {

    private static final LoginDataContainer INSTANCE = new LoginDataContainer();
    /**
     * Never null: it starts empty and initData replaces null with an empty map.
     */
    private Map<String, Object> mData = new HashMap<>();

    public static LoginDataContainer getInstance() {
        return INSTANCE;
    }

    public void initData(Map<String, Object> data) {
        // The given map is kept as is, so later changes to it show up here.
        mData = data == null ? new HashMap<String, Object>() : data;
    }

    public String getUserToken() {
        return getString("token");
    }

    public String getGameName() {
        return getString("gameName");
    }

    /**
     * 悬浮窗菜单项，没有时返回null
     */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getFloatingItemList() {
        Object items = mData.get("floatingItems");
        // Only the list type is checked; each element is assumed to be a map.
        return items instanceof List ? (List<Map<String, Object>>) items : null;
    }

    private String getString(String key) {
        Object value = mData.get(key);
        // Numbers become text, for example an Integer 1 is returned as "1".
        return value == null ? null : value.toString();
    }
}
