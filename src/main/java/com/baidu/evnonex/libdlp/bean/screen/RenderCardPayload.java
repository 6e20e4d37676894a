package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Card rendered by the device (to-client).
 */
public class RenderCardPayload extends Payload {
}
