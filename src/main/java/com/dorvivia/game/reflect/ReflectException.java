/*
 * Unchecked exception for reflection failures; its constructors mirror RuntimeException's, so
 * callers need not declare it.
 */
package com.dorvivia.game.reflect;

/**
 * 反射异常
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
