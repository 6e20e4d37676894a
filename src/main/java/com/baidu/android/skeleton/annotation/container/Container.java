package com.baidu.android.skeleton.annotation.container;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotate a class as a container
 */
@Retention(value=RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Container {
}
