/*
 * Compile-time constants for a release build of this package: debugging off, build type, package
 * name and version identifiers.
 */
package com.baidu.duer.superapp.hearinghealth;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.baidu.duer.superapp.hearinghealth";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
