package com.baidu.evnonex.libdlp.bean.bluetooth;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取蓝牙配置信息负载
 */
public class BluetoothGetStatusPayload extends Payload {
}
