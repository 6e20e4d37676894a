/* Stand-in for the repackaged ExoPlayer's NonNullApi annotation (com.google.android.exoplayer2flutter.util, not
 * served): the annotated type's or package's parameters and return values are non-null unless marked nullable. */
package com.google.android.exoplayer2flutter.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface NonNullApi {
}
