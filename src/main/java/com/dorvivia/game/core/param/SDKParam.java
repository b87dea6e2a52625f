package com.dorvivia.game.core.param;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value parameters passed between the game, the publish layer and the channel. The typed
 * subclasses store into the same map, so putAll copies their values too.
 */
public class SDKParam {

    /**
     * setFunction and getSdkFunction share this key.
     */
    private static final String KEY_FUNCTION = "sdkFunction";

    private final Map<String, Object> mMap = new HashMap<>();

    public SDKParam setFunction(String function) {
        return put(KEY_FUNCTION, function);
    }

    public String getSdkFunction() {
        return get(KEY_FUNCTION, null);
    }

    public SDKParam put(String key, Object value) {
        mMap.put(key, value);
        return this;
    }

    public Object get(String key) {
        return mMap.get(key);
    }

    /**
     * Returns def when the key is absent or its value is null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        Object value = mMap.get(key);
        return value == null ? def : (T) value;
    }

    /**
     * Copies every value of param into this one; a null param copies nothing.
     */
    public SDKParam putAll(SDKParam param) {
        if (param != null) {
            mMap.putAll(param.mMap);
        }
        return this;
    }

    /**
     * Values are stringified with String.valueOf; null values are left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + mMap;
    }
}
