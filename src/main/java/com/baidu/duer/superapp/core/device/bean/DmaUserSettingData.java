/*
 * Serializable list of string key/value pairs that holds DMA user settings.
 */
package com.baidu.duer.superapp.core.device.bean;

import java.io.Serializable;
import java.util.List;

public class DmaUserSettingData implements Serializable {

    public List<DmaUserSettingDataKV> list;

    public static class DmaUserSettingDataKV implements Serializable {

        public String key;
        public String val;
    }
}
