/*
 * Holds fixed build constants for the swan module: the debug flag, package name, release build
 * type, version code and version name.
 */
package swan;

public final class SwanConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.baidu.duer.swan";
  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
