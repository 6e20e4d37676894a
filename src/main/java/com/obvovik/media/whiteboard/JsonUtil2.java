package com.obvovik.media.whiteboard;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil2 {
    /**
     * One Gson instance with default settings serves all calls. Gson instances can be shared
     * across threads.
     */
    private static final Gson GSON = new GsonBuilder().create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @param json 字符串
     * @param type 类
     * @param <T>  类型
     * @return 对象
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * 精确的对象
     *
     * @param json json字符串
     * @param type 类型
     * @param <T>  模版类型
     * @return 模版对象
     */
    public static <T> T fromJson(String json, Type type) {
        // Gson returns null for null or empty input, which onMessage treats as nothing to
        // dispatch.
        return GSON.fromJson(json, type);
    }

    private JsonUtil2() {

    }
}
