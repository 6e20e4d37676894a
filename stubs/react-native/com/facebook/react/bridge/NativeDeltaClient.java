/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

/** Applies JS bundle deltas from the dev server (none here). */
public abstract class NativeDeltaClient {
    public abstract void reset();
}
