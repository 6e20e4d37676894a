/*
 * Compile-time constants for a release, non-debug build of the capture package: application id,
 * build type, version code and version name.
 */
package com.baidu.duer.superapp.capture;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.duer.superapp.capture";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
