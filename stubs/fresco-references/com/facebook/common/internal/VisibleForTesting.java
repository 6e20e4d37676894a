/* Stand-in for Fresco's marker com.facebook.common.internal.VisibleForTesting (Fresco is not on the class path): a
 * member is visible only for tests. */
package com.facebook.common.internal;

public @interface VisibleForTesting {
}
