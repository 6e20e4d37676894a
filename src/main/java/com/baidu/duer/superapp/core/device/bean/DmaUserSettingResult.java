/*
 * Serializable response model for DMA user settings, made of a status code, a message, and data
 * holding resources whose payload is a DmaUserSettingData. Each level overrides toString, so
 * logging the top-level object prints the nested structure down to each payload.
 */
package com.baidu.duer.superapp.core.device.bean;

import java.io.Serializable;
import java.util.List;

public class DmaUserSettingResult implements Serializable {

    public int status;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "DmaUserSettingResult{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        public List<ResourcesBean> resources;

        @Override
        public String toString() {
            return "DataBean{" +
                    "resources=" + resources +
                    '}';
        }
    }

    public static class ResourcesBean implements Serializable {

        public DmaUserSettingData payload;

        @Override
        public String toString() {
            // DmaUserSettingData has no toString of its own, so the payload prints in the default
            // class-and-hash form.
            return "ResourcesBean{" +
                    "payload=" + payload +
                    '}';
        }
    }
}
