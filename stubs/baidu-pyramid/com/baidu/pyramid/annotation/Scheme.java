/* Stand-in for the Baidu pyramid annotation library: marks a swan bridge scheme descriptor class by its classify. */
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Scheme {
    String classify() default "";
}
