package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Weather card rendered by the device (to-client).
 */
public class RenderWeatherPayload extends Payload {
}
