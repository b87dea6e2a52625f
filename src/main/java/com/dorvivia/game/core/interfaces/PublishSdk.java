/*
 * Joins PublishFunction's callback-based operations with ActivityLifecycle; ChannelSdk extends it
 * unchanged.
 */
package com.dorvivia.game.core.interfaces;

public interface PublishSdk extends PublishFunction, ActivityLifecycle {
}
