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
                    if (object!=null && field.getType().isAssignableFrom(object.getClass()) ) {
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

    public interface IEntityMap {
        Map<String, String> toMap();
    }

}
