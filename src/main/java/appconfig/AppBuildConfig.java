/*
 * Holds fixed constants describing a release build: debugging off, application id, build type, and
 * numeric and textual version.
 */
package appconfig;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.duer.superapp.qplay";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
