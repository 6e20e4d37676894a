/*
 * Static native bindings for the statistics library. The static block loads the RTCStatistics
 * native library when the class is first initialised, before any native method can run, so a
 * missing library fails at that point.
 */
package com.valvirex;

import java.util.Map;

class StatSdk {
    static {
        System.loadLibrary("RTCStatistics");
    }

    public StatSdk() {
    }

    public static native int finish();

    public static native String getStatId();

    public static native String getVersion();

    public static native void init(Map<String, String> map);

    public static native void setStoragePath(String str);

    public static native int start(String str);

    public static native int stat(Map<String, String> map);
}
