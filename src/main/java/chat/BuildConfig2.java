/*
 * Compile-time build constants for a release, non-debug build: package name, numeric version code
 * and display version name.
 */
package chat;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.baidu.duer.superapp.chat";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
