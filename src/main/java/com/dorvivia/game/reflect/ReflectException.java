package com.dorvivia.game.reflect;

/**
 * 反射异常
 */
public class ReflectException extends RuntimeException {

    /**
     * This is unchecked, so callers of reflection code need no throws clause.
     */
    public ReflectException(String s) {
        super(s);
    }

    public ReflectException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable throwable) {
        super(throwable);
    }
}
