package com.baidu.duer.dcs.util.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * JSON binding of the voice protocol's messages and payloads through fastjson: public fields and
 * getters are written, fields marked @JSONField(serialize = false) are skipped, enums by name.
 */
public class FastJsonTools {
    private static final String TAG = "FastJsonTools";

    private FastJsonTools() {
    }

    public static String serialize(Object object) {
        return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * Returns null (and logs) when the text can't be bound to the class.
     */
    public static <T> T deserialize(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.ec(TAG, "deserialize " + clazz + " failed", e);
            return null;
        }
    }
}
