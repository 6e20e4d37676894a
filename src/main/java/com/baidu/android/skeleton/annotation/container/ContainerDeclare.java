package com.baidu.android.skeleton.annotation.container;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotate a field as a container declaration with its type, info and container classes
 */
@Retention(value=RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface ContainerDeclare {
    /**
     * CLASS retention keeps these values in class files, but they cannot be read through runtime
     * reflection.
     */
    String type();

    Class info();

    Class container();
}
