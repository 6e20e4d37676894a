/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);
}
