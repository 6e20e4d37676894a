package com.baidu.android.skeleton.annotation.card;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotate a class as a card
 */
@Retention(value=RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Card {
}
