/*
 * Checked exception MyBaseAdapter raises when an event-annotated holder method's view id isn't
 * found in the row layout.
 */
package com.eldara.boocaacare.adapter.baseadapter;

/**
 * 方法未能设置id的异常
 */
public class MethodNotSetIdException extends Exception {

	public MethodNotSetIdException() {
		super();
	}

	public MethodNotSetIdException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MethodNotSetIdException(String detailMessage) {
		super(detailMessage);
	}

	public MethodNotSetIdException(Throwable throwable) {
		super(throwable);
	}
}
