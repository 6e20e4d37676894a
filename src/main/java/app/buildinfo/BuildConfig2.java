/*
 * Fixed build constants for a release build: debugging is off, with a package name, build type and
 * version identifiers.
 */
package app.buildinfo;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "im.shimo.react.cookie";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 41300000;

  public static final String VERSION_NAME = "4.13.0.100";
}
