package com.iqiyi.loginui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.iqiyi.loginui";
  public static final String LIBRARY_PACKAGE_NAME = "com.iqiyi.loginui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uiAll";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
