/*
 * Holds fixed build constants for this package; DEBUG is parsed from the literal "false", so it is
 * false at run time.
 */
package com.baidu.duer.superapp.trans;

public final class TransBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String PACKAGE_NAME = "com.baidu.duer.superapp.trans";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
