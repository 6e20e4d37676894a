/*
 * Marks a type or method with the message type it receives (value) and further types (others). It
 * is kept at runtime for reflection, and @Keep stops it from being stripped.
 */
package com.obvovik.handler;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Keep
public @interface Router {

    /**
     * 方法接收的消息类型
     */
    int value() default 0;

    /**
     * 其他接收的消息类型
     */
    int[] others() default 0;
}
