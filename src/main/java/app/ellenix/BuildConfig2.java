/*
 * Holds fixed build constants for a release, non-debug build, with its application id and version
 * values.
 */
package app.ellenix;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.AlexanderZaytsev.RNI18n";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
