/*
 * Turns a JSON array into instances of BaseDevice subclasses, picking each element's class by its
 * type field from a registry. Callers fill the registry with registerType before calling
 * parseArray.
 */
package com.baidu.duer.superapp.core.device.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceDeserializer {
    private Map<String,Class<? extends BaseDevice>> mClassMap;

    public DeviceDeserializer() {
        mClassMap = new HashMap<>();
    }

    public void registerType(String type, Class<? extends BaseDevice> clazz) {
        // Registering the same type again replaces its earlier class.
        mClassMap.put(type, clazz);
    }

    public Class<? extends BaseDevice> findClassByType(String type) {
        return mClassMap.get(type);
    }

    /**
     * Elements whose type is missing or unregistered are skipped. Any exception, including one
     * from null input, discards the whole result and returns null, so callers must tell null apart
     * from an empty list.
     */
    public List<BaseDevice> parseArray(String input) {
        List<BaseDevice> deviceList = new ArrayList<>();
        try {
            JSONArray array = JSON.parseArray(input);
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                Class<? extends BaseDevice> clazz = mClassMap.get(item.getString("type"));
                if (clazz != null) {
                    deviceList.add(item.toJavaObject(clazz));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return deviceList;
    }
}
