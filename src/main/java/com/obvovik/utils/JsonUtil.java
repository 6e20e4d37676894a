/*
 * Wraps one shared Gson instance with default settings to convert between JSON strings and
 * objects.
 */
package com.obvovik.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil {
    private static final Gson gson = new GsonBuilder().create();


    public static <T> T toObject(String content, Class<T> clazz) {

        return gson.fromJson(content, clazz);
    }

    /**
     * Takes a Type so that generic targets such as List<Foo> keep their element type.
     */
    public static <T> T toObject(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);

    }

    private JsonUtil() {
    }


    public static String toString(Object o) {
        return gson.toJson(o);
    }


}
