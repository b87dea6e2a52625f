/*
 * A checked exception with only a message, so callers must catch or declare it.
 */
package com.daldara.game.sdk;

/**
 * 回调监听器（或必需参数）为空时抛出。
 */
public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
