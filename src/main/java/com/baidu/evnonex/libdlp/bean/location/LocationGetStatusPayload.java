package com.baidu.evnonex.libdlp.bean.location;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取位置配置负载
 */
public class LocationGetStatusPayload extends Payload {
}
