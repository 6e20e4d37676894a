/*
 * Marks a field as a card declaration: creator class, entity class, type string, and a cached-view
 * limit that defaults to 1.
 */
package com.baidu.android.skeleton.annotation.card;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface CardDeclare {
    Class creator();

    int maxCachedViews() default 1;

    Class entity();

    String type();
}
