package com.obvovik;

import android.content.SharedPreferences;

import com.obvovik.jni.CallEventDispatcher;

/**
 * The RTC engine's native entry (JNI side). The native library is not part of this build: this is a
 * plain stand-in that keeps the Java side running. Calls are accepted and answered with an empty
 * JSON object; no native events are raised.
 */
public final class NemoSdk {

    /** Receives the messages the engine process sends back by method name. */
    public interface NativeMessageListener {
        String receiveMessage(String method, String args);
    }

    private static NativeMessageListener listener;
    private static CallEventDispatcher callEventDispatcher;
    private static SharedPreferences preferences;
    private static int videoOutCount;
    private static boolean initialized;

    private NemoSdk() {
    }

    public static void init() {
        initialized = true;
    }

    public static void prepare() {
    }

    public static void preInitHost() {
    }

    public static void postInitHost(SharedPreferences prefs, String params) {
        preferences = prefs;
    }

    public static void initSdk(String params) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setVideoOutCount(int count) {
        videoOutCount = count;
    }

    public static void registerCallEventDispatcher(CallEventDispatcher dispatcher) {
        callEventDispatcher = dispatcher;
    }

    public static void setListener(NativeMessageListener l) {
        listener = l;
    }

    /** Engine method call; without the native engine every method answers an empty result. */
    public static String callNative(String method, String params) {
        return "{}";
    }

    /** Engine query by name (e.g. getDebugEnv); no native engine, so nothing is known. */
    public static String call(String method, String params) {
        return "{}";
    }

    /** Engine operation by name (log lines, SDK setup). */
    public static String invokeSdk(String operate, String params) {
        return null;
    }

    /** No camera frames without the native engine. */
    public static byte[] takePicture(String requestId) {
        return new byte[0];
    }
}
