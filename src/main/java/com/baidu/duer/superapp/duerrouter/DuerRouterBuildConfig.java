/*
 * Holds fixed build constants for the duerrouter module: the debug flag is off, the build type is
 * release, plus its application id and version.
 */
package com.baidu.duer.superapp.duerrouter;

public final class DuerRouterBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.duer.superapp.duerrouter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
