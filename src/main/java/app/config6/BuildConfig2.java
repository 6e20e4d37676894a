/*
 * Compile-time constants describing a release build with debugging turned off.
 */
package app.config6;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "xyz.luan.audioplayers";
  public static final String BUILD_TYPE = "release";
}
