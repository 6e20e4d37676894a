/* Stand-in for the Baidu pyramid runtime's component marker: a class whose @Inject fields the runtime's build step
 * fills; here the class fills them itself. */
package com.baidu.pyramid.annotation.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Component {
}
