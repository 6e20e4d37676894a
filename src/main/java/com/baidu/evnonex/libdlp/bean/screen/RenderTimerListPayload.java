package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Timer list card rendered by the device (to-client).
 */
public class RenderTimerListPayload extends Payload {
}
