package com.eldara.boocaacare.adapter.baseadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 注解ViewId
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ListAdapterViewId {

	/**
	 * @return 指定控件ID
	 */
	int value();

}
