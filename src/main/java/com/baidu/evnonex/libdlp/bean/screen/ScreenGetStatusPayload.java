package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * 获取大屏配置
 */
public class ScreenGetStatusPayload extends Payload {
}
