/* Stand-in for Infer's marker com.facebook.infer.annotation.PropagatesNullable (not on the class path): a null
 * argument gives a null answer. */
package com.facebook.infer.annotation;

public @interface PropagatesNullable {
}
