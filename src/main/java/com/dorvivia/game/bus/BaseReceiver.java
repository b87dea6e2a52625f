/*
 * Keeps a process-wide list of weakly held receivers and routes integer event ids to their
 * annotated methods by reflection. Each new receiver puts itself at the front of the shared list,
 * and visit walks that list for a publisher, dropping entries whose receiver was collected.
 * scanSubscriber must run before handle, or the event map stays empty and handle returns false.
 * detach removes the receiver so later visits skip it.
 */
package com.dorvivia.game.bus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件订阅者
 * 
 *
 */
public abstract class BaseReceiver
{
	/**
	 * Shared by every receiver; copy-on-write so visit can iterate a snapshot while constructors
	 * or detach change the list.
	 */
	static CopyOnWriteArrayList<WeakReference<BaseReceiver>> mContainer = new CopyOnWriteArrayList<WeakReference<BaseReceiver>>();

	/**
	 * 添加事件订阅者
	 */
	public BaseReceiver()
	{
		// Field initializers run before the constructor body, so mThisWeakRef is already set here;
		// inserting at index 0 means the newest receiver is visited first.
		mContainer.add(0, mThisWeakRef);
	}

	private WeakReference<BaseReceiver> mThisWeakRef = new WeakReference<BaseReceiver>(this);
	
	private boolean mScanned;

	/**
	 * 移除事件订阅者
	 */
	public void detach()
	{
		mContainer.remove(mThisWeakRef);
	}

	/**
	 * 事件映射
	 */
	protected Map<Integer, IEventDispatcher> mEvents = new ConcurrentHashMap<Integer, IEventDispatcher>();

	/**
	 * 事件扫描
	 * 
	 * @param obj
	 */
	void scanSubscriber(Object obj)
	{
		List<Method> methodslist = searchDeclaredMethods(this.getClass(), BaseReceiver.class);

		if (methodslist == null || methodslist.isEmpty())
		{
			mScanned = true;
			return;
		}

		for (Method method : methodslist)
		{
			Subscribe subscribe = method.getAnnotation(Subscribe.class);

			if (null == subscribe)
				continue;

			int[] events = subscribe.value();

			EventDispatcher dispatcher = new EventDispatcher(obj, method);

			for (Integer event : events)
			{
				// If two methods claim the same id, the first one scanned keeps it; subclass
				// methods are collected before superclass ones.
				if (!mEvents.containsKey(event))
					mEvents.put(event, dispatcher);
			}
		}

		mScanned = true;
	}
	
	/**
	 * Find all declared methods from a given class up to a given super class.
	 *
	 * @param searchingClass the class that starts the search.
	 * @param endSuper the super class to stop search at.
	 *
	 * @return all collected methods.
	 */
	private static List<Method> searchDeclaredMethods(Class searchingClass, Class endSuper) {
	    List<Method> methods = null;
	    Class clazz = searchingClass;
	    // Stops at endSuper without reading its methods, so BaseReceiver's own methods never
	    // become subscribers.
	    while (clazz != endSuper) {
	        Method[] methodcollection = clazz.getDeclaredMethods();
	        if (methodcollection != null && methodcollection.length > 0) {
	            if (methods == null) {
	                methods = new ArrayList<Method>(methodcollection.length);
	            }
	            methods.addAll(Arrays.asList(methodcollection));
	        }
	        clazz = clazz.getSuperclass();
	    }
	    return methods == null ? Collections.<Method>emptyList() : methods;
	}
	
	/**
	 * 检查被研究过没
	 * @return
	 */
	boolean hasScanned(){
		return mScanned;
	}

	/**
	 * 调用形参为非int,或为非其它不支持类型的接收函数 编译时不会报错只能在运行时才能知道
	 * 
	 * @param id
	 * @param objs
	 */
	protected boolean handle(int id, Object... objs)
	{
		IEventDispatcher dispatcher = mEvents.get(id);

		if (null == dispatcher)
			return false;

		// The dispatcher's return value is ignored; true only means a mapping existed.
		dispatcher.dispatch(objs);
		
		return true;
	}
	
	/**
	 * 发布者访问器
	 * @param visitor
	 * @param datas
	 */
	static <T> void visit(Visitor<T> visitor, int action, Object... datas) {
		ArrayList<WeakReference<BaseReceiver>> delayRemoves = null;
		// Iteration runs on a snapshot, so cleared references are batched in delayRemoves and
		// removed after the loop.
		for (WeakReference<BaseReceiver> memberRefs : mContainer) {
			BaseReceiver member = memberRefs.get();
			if (member == null) {
				if (delayRemoves == null) {
					delayRemoves = new ArrayList<WeakReference<BaseReceiver>>();
				}
				delayRemoves.add(memberRefs);
				continue;
			}
			visitor.visit((T)member, action, datas);
		}
		if (delayRemoves != null) {
			mContainer.removeAll(delayRemoves);
		}
	}
	
	interface Visitor<T> {
		void visit(T member, int action, Object... datas);
	}
}
