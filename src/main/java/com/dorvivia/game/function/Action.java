/*
 * A Runnable under another name; implementations supply only run().
 */
package com.dorvivia.game.function;

public interface Action extends Runnable {

}
