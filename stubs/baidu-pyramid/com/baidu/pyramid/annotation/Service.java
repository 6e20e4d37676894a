/* Stand-in for the Baidu pyramid runtime's service marker: the class is an implementation that the runtime's
 * service registry may hand out for the interface it implements. */
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Service {
}
