/*
 * Concrete receiver; creating one registers it through BaseReceiver's constructor.
 */
package com.dorvivia.game.bus;

/**
 * SDK接口回调
 */
public class SDKEventReceiver extends BaseReceiver
{
	public SDKEventReceiver()
	{
		super();
	}
}
