/* Stand-in for the Baidu pyramid runtime's singleton marker: the runtime's build step hands out one instance of the
 * annotated service (or of what the annotated injection point returns); here it only marks the member. */
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface Singleton {
}
