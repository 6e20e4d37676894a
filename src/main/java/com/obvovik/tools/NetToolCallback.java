/*
 * Callback surface that native code reaches by method name; each method takes one string.
 */
package com.obvovik.tools;

public interface NetToolCallback {
    void onResult(String data);

    void onStat(String data);

    void onException(String data);

    void onComplete(String data);
}
