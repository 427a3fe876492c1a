/*
 * Marks a view field for BaseActivity to fill by layout id; runtime retention is what lets its
 * reflection read the annotation.
 */
package com.rc.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that BaseActivity.setContentView fills with findViewById(id).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	int id();
}
