/*
 * Carries the two switches of a Bluetooth set-parameter request: whether the device can be
 * discovered for pairing, and whether the feature is on.
 */
package com.baidu.evnonex.libdlp.bean.bluetooth;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 设置蓝牙参数负载
 * 设置蓝牙打开时，进入可配对或不可配对模式
 */
public class BluetoothSetParamPayload extends Payload {

    /**
     * 设置可配对模型，手机端可以发现设备并连接
     */
    private Boolean browseable;

    /**
     * 开启/关闭功能
     */
    private Boolean function;

    /**
     * Boxed Boolean, so null means the value was never set, which is distinct from false.
     */
    public Boolean getBrowseable() {
        return browseable;
    }

    public Boolean getFunction() {
        return function;
    }

    public void setBrowseable(Boolean browseable) {
        this.browseable = browseable;
    }

    public void setFunction(Boolean function) {
        this.function = function;
    }
}
