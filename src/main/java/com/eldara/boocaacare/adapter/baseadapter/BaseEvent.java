package com.eldara.boocaacare.adapter.baseadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 所有View控件事件；
 * 将此注解直接添加在 @OnClick 这样的事件注解上;
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseEvent {

	/**
	 * 设置监听器
	 * @return
	 */
	String listenerSetter();

	/**
	 * 设置回调方法
	 * @return
	 */
	String callbackMethod();

	/**
	 *  设置回调事件
	 * @return
	 */
	Class<?> listenerType();

}
