package com.baidu.duer.superapp.rtc.core;

/**
 * 设备类型
 *
 */
public enum DeviceType {
    /**
     * Declaration order sets ordinal() and values(); add new types after TEL.
     */
    SOFT,
    HARD,  //硬件设备
    TEL    //电话
}
