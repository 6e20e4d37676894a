/* Stand-in for React Native (com.facebook.react): the JS runtime is not here; this plain stand-in lets the app's native modules compile and run. */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    @SuppressWarnings("unchecked")
    private static void put(WritableMap map, String key, Object v) {
        if (v == null) map.putNull(key);
        else if (v instanceof Boolean) map.putBoolean(key, (Boolean) v);
        else if (v instanceof Integer) map.putInt(key, (Integer) v);
        else if (v instanceof Number) map.putDouble(key, ((Number) v).doubleValue());
        else if (v instanceof String) map.putString(key, (String) v);
        else if (v instanceof Bundle) map.putMap(key, fromBundle((Bundle) v));
        else if (v instanceof Map) map.putMap(key, makeNativeMap((Map<String, Object>) v));
        else if (v instanceof List) map.putArray(key, fromList((List<?>) v));
        else if (v instanceof ReadableMap) map.putMap(key, (ReadableMap) v);
        else if (v instanceof ReadableArray) map.putArray(key, (ReadableArray) v);
        else map.putString(key, v.toString());
    }

    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        WritableMap map = createMap();
        if (objects != null) {
            for (Map.Entry<String, Object> e : objects.entrySet()) put(map, e.getKey(), e.getValue());
        }
        return map;
    }

    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        if (bundle != null) {
            for (String key : bundle.keySet()) put(map, key, bundle.get(key));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static WritableArray fromList(List<?> list) {
        WritableArray array = createArray();
        if (list == null) return array;
        for (Object v : list) {
            if (v == null) array.pushNull();
            else if (v instanceof Boolean) array.pushBoolean((Boolean) v);
            else if (v instanceof Integer) array.pushInt((Integer) v);
            else if (v instanceof Number) array.pushDouble(((Number) v).doubleValue());
            else if (v instanceof String) array.pushString((String) v);
            else if (v instanceof Map) array.pushMap(makeNativeMap((Map<String, Object>) v));
            else if (v instanceof List) array.pushArray(fromList((List<?>) v));
            else if (v instanceof ReadableMap) array.pushMap((ReadableMap) v);
            else if (v instanceof ReadableArray) array.pushArray((ReadableArray) v);
            else array.pushString(v.toString());
        }
        return array;
    }

    public static Bundle toBundle(ReadableMap map) {
        Bundle bundle = new Bundle();
        if (map == null) return bundle;
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            switch (map.getType(key)) {
                case Null: bundle.putString(key, null); break;
                case Boolean: bundle.putBoolean(key, map.getBoolean(key)); break;
                case Number: bundle.putDouble(key, map.getDouble(key)); break;
                case String: bundle.putString(key, map.getString(key)); break;
                case Map: bundle.putBundle(key, toBundle(map.getMap(key))); break;
                default: bundle.putSerializable(key, map.getArray(key).toArrayList()); break;
            }
        }
        return bundle;
    }
}
