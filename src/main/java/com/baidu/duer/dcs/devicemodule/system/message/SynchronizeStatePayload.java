/*
 * State payload that bundles boot info, wake words, microphone status, device info and local
 * network entries into one serializable object.
 */
package com.baidu.duer.dcs.devicemodule.system.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.dcs.util.util.LocalNetworkInfoBean;

import java.io.Serializable;
import java.util.List;

public class SynchronizeStatePayload extends Payload implements Serializable {

    /**
     * fastjson's JSONField annotations map each field to an underscore-prefixed key, such as boot
     * to "_boot", whenever fastjson reads or writes this payload.
     */
    @JSONField(name = "_boot")
    public Boot boot;//设备启动信息
    @JSONField(name = "_wake")
    public Wakeup wakeup;//唤醒词信息
    @JSONField(name = "_micStatus")
    public MicStatus micStatus;//麦克风信息
    @JSONField(name = "_deviceInfo")
    public DeviceInfo deviceInfo;//参见deviceInfo类

    /**
     * 局域网络信息
     */
    @JSONField(name = "_localAreaNetworkInfos")
    public List<LocalNetworkInfoBean> localAreaNetworkInfos;

    public static class Wakeup implements Serializable {
        public List<String> wakeWords;
    }

    public static class MicStatus implements Serializable {
        public int actived;
    }

}
