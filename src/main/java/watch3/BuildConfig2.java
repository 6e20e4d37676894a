/*
 * Fixed build constants: a release build with debugging off, its application ID, version code and
 * version name.
 */
package watch3;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.duer.superapp.watch";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41300000;
  public static final String VERSION_NAME = "4.13.0.100";
}
