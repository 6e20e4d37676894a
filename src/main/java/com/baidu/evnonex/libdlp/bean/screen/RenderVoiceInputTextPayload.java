package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Recognized voice input text shown by the device (to-client).
 */
public class RenderVoiceInputTextPayload extends Payload {
}
