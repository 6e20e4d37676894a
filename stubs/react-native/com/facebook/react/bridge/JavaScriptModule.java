/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

/** Marker of an interface whose calls go to JavaScript. */
public interface JavaScriptModule {
}
