/*
 * Loads the fabricjni native library through SoLoader, guarded by the static initialized flag,
 * with the load wrapped in a Systrace section and bracketed by React start and end markers.
 */
package app.fabric;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.soloader.SoLoader;
import com.facebook.systrace.Systrace;

public class FabricSoLoader {
  public static boolean initialized = false;

  public static void load() {
    if (!initialized) {
      // The flag is set before the load, so any later call returns at once, even if this load
      // throws.
      initialized = true;
      Systrace.beginSection(0L, "FabricSoLoader.staticInit::load:fabricjni");
      ReactMarker.logMarker(ReactMarkerConstants.LOAD_REACT_NATIVE_SO_FILE_START);
      SoLoader.loadLibrary("fabricjni");
      ReactMarker.logMarker(ReactMarkerConstants.LOAD_REACT_NATIVE_SO_FILE_END);
      Systrace.endSection(0L);
    }
  }
}
