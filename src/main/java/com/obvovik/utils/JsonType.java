package com.obvovik.utils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Generic types for JsonUtil.toObject(String, Type).
 */
public final class JsonType {
    public static final Type TYPE_MAP_INTEGER = new TypeToken<Map<String, Integer>>() {
    }.getType();
    public static final Type TYPE_MAP_OBJECT = new TypeToken<Map<String, Object>>() {
    }.getType();

    private JsonType() {
    }
}
