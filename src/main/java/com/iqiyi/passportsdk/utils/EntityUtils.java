/*
 * Reflection helpers that convert between objects and maps keyed by field name. Only fields
 * declared on the given class itself are visited, not inherited ones. Each field's accessibility
 * flag is restored after it is read or written.
 */
package com.iqiyi.passportsdk.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class EntityUtils {

    /**
     * 实体转Map
     * @param obj
     * @return
     */
    public static Map<String, String> entityToMap(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            try {
                boolean flag = field.isAccessible();
                field.setAccessible(true);
                String tempObj = (String)field.get(obj);
                if (!PsdkUtils.isEmpty(tempObj) ) {
                    map.put(field.getName(), tempObj);
                }
                field.setAccessible(flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Map转实体
     * @param map
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T mapToEntity(Map<String, Object> map, Class<T> tClass) {
        T t = null;
        try {
            t = tClass.newInstance();
            for (Field field : tClass.getDeclaredFields()) {
                if (map.containsKey(field.getName())) {
                    boolean flag = field.isAccessible();
                    field.setAccessible(true);
                    Object object = map.get(field.getName());
                    if (object!=null && boxed(field.getType()).isAssignableFrom(object.getClass()) ) {
                        field.set(t, object);
                    }
                    field.setAccessible(flag);
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * Maps each primitive type to its wrapper so isAssignableFrom can match boxed values from the
     * map; all other types pass through unchanged.
     */
    private static Class<?> boxed(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    public interface IEntityMap {
        Map<String, String> toMap();
    }

}
