package com.dorvivia.game.bus;

/**
 * 事件发布者接口
 * 
 *
 */
public interface IEventPublisher
{
	/**
	 * 发布事件
	 * @param event
	 * @param objs
	 */
	void publish(int event, Object... objs);

}
