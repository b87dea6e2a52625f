/*
 * Accepts one value of type T and returns nothing.
 */
package com.dorvivia.game.function;

public interface Consumer<T> {

    void accept(T t);

}
