/*
 * Maps type strings to BaseDevice subclasses and turns a JSON array of device entries into
 * instances of those classes. Classes must be registered first; parseDevices then picks each
 * entry's class by the entry's type field and binds the whole entry object to it.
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

import logging.Logger2;

/**
 * 注册设备类型与Class的关系，对获取的设备列表json进行解析。
 */
public class DeviceTypeRegistry {
    /**
     * Public and shared by register, lookup and parse; registering the same type twice keeps only
     * the last class.
     */
    public Map<String, Class<? extends BaseDevice>> typeToClass
            = new HashMap<String, Class<? extends BaseDevice>>();

    public void registerDeviceClass(String customClassType, Class<? extends BaseDevice> clazz) {
        typeToClass.put(customClassType, clazz);
    }

    public Class<? extends BaseDevice> getDeviceClass(String customClassType) {
        return typeToClass.get(customClassType);
    }

    /**
     * Returns an empty list for an empty array, and null when anything throws, such as malformed
     * JSON, so callers must handle both results.
     */
    public List<BaseDevice> parseDevices(String deviceListJson) {
        List<BaseDevice> deviceList = new ArrayList<>();
        try {
            JSONArray jsonArray = JSON.parseArray(deviceListJson);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONObject deviceUserDataJson = object.getJSONObject("dlpDevice");
                if (deviceUserDataJson != null) {
                    // Copies the id under the other spelling so the nested object carries both
                    // client_id and clientId before binding; when both keys exist, the client_id
                    // value overwrites clientId.
                    if (deviceUserDataJson.containsKey("client_id")) {
                        deviceUserDataJson
                                .put("clientId", deviceUserDataJson.getString("client_id"));
                    } else if (deviceUserDataJson.containsKey("clientId")) {
                        deviceUserDataJson
                                .put("client_id", deviceUserDataJson.getString("clientId"));
                    }

                }

                String type = object.getString("type");
                Class<? extends BaseDevice> recognizeDeviceClass = typeToClass.get(type);
                // Entries whose type is missing or not registered are skipped without notice.
                if (recognizeDeviceClass != null) {
                    BaseDevice device = object.toJavaObject(recognizeDeviceClass);
                    deviceList.add(device);
                }
            }
            return deviceList;
        } catch (Exception e) {
            Logger2.error(e, "get exception here");
        }
        return null;
    }
}
