/*
 * Holds compile-time constants for the library build: a release build with debug off, an empty
 * flavor, and its version name and code. Being static final primitives and strings, they are
 * inlined into the code that reads them.
 */
package com.obvovik.core;

/** BuildConfig fields for the library build. */
public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obvovik.core";
  @Deprecated
  public static final String APPLICATION_ID = "com.obvovik.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int FLAVOR_CODE = -1;
  public static final String FLAVOR_NAME = "";
  public static final boolean CUSTOM_FLAG = false;
  public static final int SDK_VERSION = 158;
  public static final String VERSION_NAME = "2.26.1";
  public static final int VERSION_CODE = 137729;
}
