package com.baidu.evnonex.libdlp.bean.bluetooth;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 蓝牙配置负载
 */
public class BluetoothStatusPayload extends Payload {

    /**
     * 队列，包含已知音频源列表
     */
    private SourceList[] sourceList;

    /**
     * 源列表
     */
    public class SourceList {

        /**
         * 设备名称
         */
        private String name;

        /**
         * Mac
         */
        private String mac;

        /**
         * 标识蓝牙连接状态
         */
        private boolean status;
    }

    /**
     * 指示蓝牙是否可配对模式
     */
    private boolean browseable;

    /**
     * 当前开启/关闭此功能
     */
    private boolean function;
}
