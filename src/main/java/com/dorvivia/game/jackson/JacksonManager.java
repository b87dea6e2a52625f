package com.dorvivia.game.jackson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last instance JacksonParser produced for each class.
 */
public class JacksonManager {

    private static class Holder {
        private static final JacksonManager holder = new JacksonManager();
    }

    public static JacksonManager manager() {
        return Holder.holder;
    }

    private final Map<Class<?>, Object> mParsed = new ConcurrentHashMap<>();

    void put(Class<?> cls, Object value) {
        mParsed.put(cls, value);
    }

    /**
     * The last parsed instance of cls, or a new empty one (null if cls has no usable no-arg
     * constructor).
     */
    public <T> T get(Class<T> cls) {
        Object value = mParsed.get(cls);
        if (value == null) {
            try {
                value = JacksonParser.create(cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cls.cast(value);
    }
}
