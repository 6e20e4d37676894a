/*
 * Fixed build constants for the push module: debug off, package name, build flavor, and version
 * code and name.
 */
package com.baidu.duer.superapp.push;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.baidu.duer.superapp.push";
  public static final String BUILD_FLAVOR = "speakerRelease";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
