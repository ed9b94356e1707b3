/*
 * Runtime-retained field annotation holding a view id, which is -1 when no id is given.
 */
package com.obdavel.shop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注入注解
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectView {
	
	int id() default -1; 
}
