/*
 * Translates between local type strings and cloud type names using one HashMap that the
 * constructor fills. Lookup by key goes forward, a scan of values goes backward, and both return
 * null on a miss.
 */
package com.baidu.duer.superapp.core.device;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceTypeMap {

    /**
     * The map is public and mutable, so entries that callers add or remove change the results of
     * both lookups.
     */
    public Map<String, String> typeMap = new HashMap<>();

    public DeviceTypeMap() {
        initMappings();
    }

    /**
     * 根据 getType() 的返回，获取对应的云端类型，如：general_show -> SHOW
     * @param type getType() 的返回内容，如：general_show
     */
    public String getDeviceType(String type) {
        if (typeMap.containsKey(type)) {
            return typeMap.get(type);
        } else {
            return null;
        }
    }

    /**
     * 根据云端类型反查 getType() 的返回，如：SHOW -> general_show
     * @param deviceType 云端类型，如：SHOW
     */
    public String getCloudType(String deviceType) {
        // This is a linear scan over the twelve entries. No two keys share a value, so the first
        // match is the only one, e.g. SHOW returns general_show.
        for (Map.Entry<String, String> entry : typeMap.entrySet()) {
            if (TextUtils.equals(entry.getValue(), deviceType)){
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The method is final because the constructor calls it, so a subclass cannot override it and
     * run before its own fields are set. Calling it again just rewrites the same pairs.
     */
    public final void initMappings() {
        // getType() 的返回 -> 云端类型
        typeMap.put("general_show", "SHOW");
        typeMap.put("general_story", "STORY");
        typeMap.put("bluetooth_dma", "DMA_BLUETOOTH");
        typeMap.put("general_speak", "LOUDSPEAKER");
        typeMap.put("general_show_vehicle", "VEHICLE");
        typeMap.put("general_router", "ROUTER");
        typeMap.put("general_dict_pen", "DICT_PEN");
        typeMap.put("general_third_party_speaker", "THIRD_PARTY_LOUDSPEAKER");
        typeMap.put("general_watch", "WATCH");
        typeMap.put("general_tv", "TV");
        typeMap.put("general_mirror", "MIRROR");
        typeMap.put("general_clock", "CLOCK");
    }

}
