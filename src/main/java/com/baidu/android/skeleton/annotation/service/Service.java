/*
 * Marks a class as a service with a required declare class; it is kept in class files but is not
 * visible at runtime.
 */
package com.baidu.android.skeleton.annotation.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotate a class as a service
 */
@Retention(value=RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Service {
    public Class declare();
}
