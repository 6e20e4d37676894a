/*
 * Builds React Native bridge maps that describe storage failures. Each map has a message, and it
 * has the key only when a non-null key is given. The three named helpers differ only in their
 * fixed message text.
 */
package rn.storage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nullable;

public class StorageErrors {
    public static WritableMap createError(@Nullable String key, String message) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putString("message", message);
        // A null key leaves the key entry out instead of storing a null.
        if (key != null) {
            errorMap.putString("key", key);
        }
        return errorMap;
    }

    public static WritableMap invalidKeyError(@Nullable String key) {
        return createError(key, "Invalid key");
    }

    public static WritableMap invalidValueError(@Nullable String key) {
        return createError(key, "Invalid Value");
    }

    public static WritableMap databaseError(@Nullable String key) {
        return createError(key, "Database Error");
    }

}
