package http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the common answer shape {"status": 0, "msg": ..., "data": ...}: a request succeeded when the
 * HTTP code is 2xx, a body came and its status (where it has one) is 0.
 */
public class ResponseUtils {

    public static boolean isSuccess(Response2<?> response) {
        return response != null && response.isSuccessful() && response.getEntity() != null
                && getStatus(response) == 0;
    }

    public static boolean isSuccessful(Response2<?> response) {
        return isSuccess(response);
    }

    /** The body's status field, 0 where the body has none, -1 without a body. */
    public static int getStatus(Response2<?> response) {
        if (response == null || response.getEntity() == null) {
            return -1;
        }
        Object value = read(response.getEntity(), "status");
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return 0;
    }

    public static String getErrorMessage(Response2<?> response) {
        if (response == null) {
            return null;
        }
        Object msg = response.getEntity() == null ? null : read(response.getEntity(), "msg");
        if (msg != null) {
            return msg.toString();
        }
        return response.getMessage() != null ? response.getMessage() : "http " + response.getCode();
    }

    private static Object read(Object entity, String name) {
        if (entity instanceof String) {
            try {
                Object json = JSON.parse((String) entity);
                return json instanceof JSONObject ? ((JSONObject) json).get(name) : null;
            } catch (Exception e) {
                return null;
            }
        }
        if (entity instanceof JSONObject) {
            return ((JSONObject) entity).get(name);
        }
        Class<?> type = entity.getClass();
        try {
            Method getter = type.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return getter.invoke(entity);
        } catch (Exception ignored) {
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(entity);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
