package com.eldara.boocaacare.adapter.baseadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 布局注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ListAdapterLayoutId {

	/**
	 * 指定当前ViewHolder 所需要使用的布局
	 */
	int value();

}
