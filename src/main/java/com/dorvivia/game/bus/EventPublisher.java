/*
 * Single global entry point that sends each published event to every live receiver, scanning a
 * receiver's annotated methods on its first delivery.
 */
package com.dorvivia.game.bus;

/**
 * 事件发布者(事件总线管理)
 * 
 *
 */
public class EventPublisher implements IEventPublisher
{
	/**
	 * 单例持有者
	 */
	private static class Holder
	{
		/**
		 * Created when instance first loads Holder, lazily and once by class initialization.
		 */
		private static EventPublisher holder = new EventPublisher();
	}

	/**
	 * 全局事件总线管理开放接口
	 * 
	 * @return
	 */
	public static EventPublisher instance()
	{
		return Holder.holder;
	}
	
	private BaseReceiver.Visitor<BaseReceiver> mVisitor = new BaseReceiver.Visitor<BaseReceiver>() {
		@Override
		public void visit(BaseReceiver member, int action, Object... datas) {
			if (!member.hasScanned()){
				member.scanSubscriber(member);
			}
			member.handle(action, datas);
		}
	};

	@Override
	public void publish(int event, Object... datas)
	{
		BaseReceiver.visit(mVisitor, event, datas);
	}
}
