package com.dorvivia.game.jackson;

/**
 * Marks a plain class that JacksonParser fills field by field (by field name), for classes that
 * cannot extend Jackson.
 */
public interface JacksonNew {
}
