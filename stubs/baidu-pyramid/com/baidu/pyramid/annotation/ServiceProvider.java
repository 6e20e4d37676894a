/* Stand-in for the Baidu pyramid runtime's service provider marker: the class provides the service registered under
 * this module and name (the runtime's build step adds it to the service registry). */
package com.baidu.pyramid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
    String module();

    String name();
}
