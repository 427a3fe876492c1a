/*
 * Lets a caller name a method of its own subclass and have it called later by reflection, matched
 * by name and argument count.
 */
package com.rc.mobile.bo;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls the subclass's method of the given name whose parameter count matches the arguments.
 */
public class CallbackMethod {
	private String methodName;

	public CallbackMethod(String methodName) {
		this.methodName = methodName;
	}

	public void invoke(Object... args) {
		// getDeclaredMethods sees only methods declared in the runtime class itself. The first
		// match wins, e.g. invoke(out) picks a one-parameter method of that name, and an exception
		// it throws is logged, not passed up.
		for (Method method : getClass().getDeclaredMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				try {
					method.setAccessible(true);
					method.invoke(this, args);
				} catch (Exception e) {
					Log.e("CallbackMethod", methodName, e);
				}
				return;
			}
		}
		Log.e("CallbackMethod", "no method " + methodName + " with " + args.length + " arguments");
	}
}
