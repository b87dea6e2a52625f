/*
 * Marks a receiver method with the event ids it handles; runtime retention lets scanning read it.
 */
package com.dorvivia.game.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接收事件回调注解
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe
{
	int[] value();
}
