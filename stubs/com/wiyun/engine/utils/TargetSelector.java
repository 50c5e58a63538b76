package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * WiEngine stand-in (see README): calls the target's method named by the signature, such as
 * "onClick(String)" (parameter types of java.lang), with the given arguments.
 */
public class TargetSelector {

	private Object target;
	private String signature;
	private Object[] arguments;

	public TargetSelector(Object target, String signature, Object[] arguments) {
		this.target = target;
		this.signature = signature;
		this.arguments = arguments;
	}

	public void invoke() {
		int open = signature.indexOf('(');
		String params = signature.substring(open + 1, signature.length() - 1).trim();
		String[] names = params.isEmpty() ? new String[0] : params.split(",");
		try {
			Class<?>[] types = new Class<?>[names.length];
			for (int i = 0; i < names.length; i++) {
				types[i] = Class.forName("java.lang." + names[i].trim());
			}
			Method method = target.getClass().getMethod(signature.substring(0, open), types);
			method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(signature, e);
		}
	}
}
