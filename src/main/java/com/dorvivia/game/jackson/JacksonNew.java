package com.dorvivia.game.jackson;

/**
 * Marks a plain class whose answers JacksonsConverterFactory takes; no class here is one.
 */
public interface JacksonNew {
}
