package com.valvirex.vulture.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * JSON to and from the video-call models (Gson, one shared instance).
 */
public class JsonUtil {

    private static final Gson gson = new GsonBuilder().create();

    private JsonUtil() {
    }

    public static <T> T toObject(String content, Class<T> clazz) {
        return gson.fromJson(content, clazz);
    }

    /** For generic types (e.g. a TypeToken's type), which a Class cannot carry. */
    public static <T> T toObject(String content, Type typeOfT) {
        return gson.fromJson(content, typeOfT);
    }

    /** The UTF-8 JSON held in buf (an HTTP answer's body); buf's position is left as it was. */
    public static <T> T toObject(ByteBuffer buf, Class<T> clazz) {
        return buf == null ? null : toObject(StandardCharsets.UTF_8.decode(buf.duplicate()).toString(), clazz);
    }

    public static <T> T toObject(ByteBuffer buf, Type typeOfT) {
        return buf == null ? null : toObject(StandardCharsets.UTF_8.decode(buf.duplicate()).toString(), typeOfT);
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
