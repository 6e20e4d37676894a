/* Stand-in for SoLoader (com.facebook.soloader): no native libraries are loaded here. */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }

    /** Returns false: the native library is not available without the React Native runtime. */
    public static boolean loadLibrary(String shortName) {
        return false;
    }
}
