/*
 * Forwards calls made on a dynamic proxy to methods of one wrapped object, looking the target up
 * by the called method's name.
 */
package com.eldara.boocaacare.adapter.baseadapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * @description InvocationHandler
 */
public class ListenerInvocationHandler implements InvocationHandler {

	/**
	 * Keyed by name alone, so a second put under the same name replaces the first.
	 */
	private Map<String, Method> methodMap;

	private Object object;

	public ListenerInvocationHandler(Object object) {
		super();
		this.object = object;
		methodMap = new HashMap<String, Method>();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// With no wrapped object or no method registered under that name the call does nothing and
		// returns null.
		if (object != null) {
			Method target = methodMap.get(method.getName());
			if (target != null) {
				// Arguments pass through unchanged, so the target must take the listener method's
				// parameters, e.g. onClick(View).
				return target.invoke(object, args);
			}
		}
		return null;
	}

	public void put(String name, Method method) {
		methodMap.put(name, method);
	}

}
