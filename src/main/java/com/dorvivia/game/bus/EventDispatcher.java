/*
 * Wraps one subscriber method and invokes it through UiThreadCompat.runNow, holding the receiver
 * only weakly. The constructor records whether the method is static or takes parameters so
 * dispatch can pick the matching invoke form; reflection errors are printed, not rethrown.
 */
package com.dorvivia.game.bus;

import com.dorvivia.game.compat.UiThreadCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 事件调度类
 * 
 *
 */
public class EventDispatcher implements IEventDispatcher
{
	/**
	 * 绑定回调使用
	 */
	private WeakReference<Object> target;
	
	/**
	 * 绑定回调方法
	 */
	private Method method;
	
	/**
	 * 静态方法
	 */
	private boolean isStatic;
	/**
	 * 参数为空
	 */
	private boolean parameterIsNull;
	
	/**
	 * 事件调度
	 * 
	 * @param obj
	 * @param method
	 */
	EventDispatcher(Object obj, Method method){
		target = new WeakReference<Object>(obj);

		this.method = method;
		this.method.setAccessible(true);
		this.isStatic = Modifier.isStatic(this.method.getModifiers());
		Class[] parameters = this.method.getParameterTypes();
		// A method with no parameters is invoked without the published data, whatever was passed.
		this.parameterIsNull = parameters == null || parameters.length == 0;
	}
	
	@Override
	public boolean dispatch(final Object... params)
	{
		UiThreadCompat.runNow(new Runnable() {
			@Override
			public void run() {
				try
				{
					if(isStatic){
						if(parameterIsNull){
							method.invoke(null);
						}else{
							// params is spread as the argument list, so its length and types must
							// match the method or IllegalArgumentException is printed.
							method.invoke(null, params);
						}
					}else{
						// Instance methods are skipped silently once the receiver has been
						// collected.
						if(target.get() == null)
							return;
						if(parameterIsNull){
							method.invoke(target.get());
						}else{
							method.invoke(target.get(), params);
						}
					}
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
		});
		
		return false;
	}

}
