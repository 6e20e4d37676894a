/*
 * Constants for a release build with debugging off: application id, numeric version code and
 * version name string.
 */
package com.baidu.duer.ttschange;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.duer.ttschange";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
