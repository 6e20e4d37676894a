/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    BUILD_REACT_INSTANCE_MANAGER_START,
    BUILD_REACT_INSTANCE_MANAGER_END,
    LOAD_REACT_NATIVE_SO_FILE_START,
    LOAD_REACT_NATIVE_SO_FILE_END,
    CREATE_REACT_CONTEXT_START,
    CREATE_REACT_CONTEXT_END,
    RUN_JS_BUNDLE_START,
    RUN_JS_BUNDLE_END,
    CONTENT_APPEARED
}
