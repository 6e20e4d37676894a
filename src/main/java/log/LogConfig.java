/*
 * Holds fixed build constants for the log library: the debug flag is off, plus its package name,
 * release build type, version code and version name.
 */
package log;

public final class LogConfig {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.baidu.loglib";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 84;

  public static final String VERSION_NAME = "3.2.8.84";
}
