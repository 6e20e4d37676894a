/*
 * Compile-time build constants: application id, build type, debug and logging switches, and the
 * version name and code.
 */
package app.util5;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.example.superapp.utils";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final boolean LOG_ENABLED = false;
  public static final String VERSION_NAME = "4.13.0.100";
  public static final int VERSION_CODE = 41300000;
}
