package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Player info card rendered by the device (to-client).
 */
public class RenderPlayerInfoPayload extends Payload {
}
