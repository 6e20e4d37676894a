/*
 * Wraps Gson to turn objects into JSON and JSON into beans, lists and maps, mostly through one
 * shared static Gson instance.
 */
package com.baidu.evnonex.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static Gson gson = new Gson();

    private GsonUtil() {
    }

    public static String jsonToString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static <T> T toBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * Each array element is converted with cls on its own, so the list holds real cls instances.
     * Input that is not a JSON array throws from getAsJsonArray.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();
        for (JsonElement element : jsonArray) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    /**
     * T is a type variable here, so the TypeToken gives Gson no concrete value type and Gson uses
     * its defaults; for example, numbers come back as Double whatever T the caller names.
     */
    public static <T> List<Map<String, T>> toListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }

        return list;
    }

    /**
     * Works like toListMaps for a single object: values get Gson's default types, not T.
     */
    public static <T> Map<String, T> toMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }

        return map;
    }
}
