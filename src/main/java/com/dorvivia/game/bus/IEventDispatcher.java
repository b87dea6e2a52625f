package com.dorvivia.game.bus;

/**
 * 事件分发者接口
 * 
 *
 */
interface IEventDispatcher
{
	
	/**
	 * 事件调度
	 * 
	 * @param parameter
	 * @return
	 */
	boolean dispatch(Object... parameter);
}
