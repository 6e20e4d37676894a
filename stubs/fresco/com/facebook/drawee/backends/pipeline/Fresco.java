/* Stand-in for Fresco (com.facebook.drawee.backends.pipeline.Fresco): its image pipeline is native and absent here;
 * the entry point only keeps whether it was initialised. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {
    private static volatile boolean sIsInitialized;

    private Fresco() {
    }

    public static void initialize(Context context) {
        if (context == null) throw new NullPointerException("context");
        sIsInitialized = true;
    }

    public static boolean hasBeenInitialized() {
        return sIsInitialized;
    }
}
