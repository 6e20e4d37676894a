package com.baidu.evnonex.libdlp.bean.screen;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Alarm list card rendered by the device (to-client).
 */
public class RenderAlarmListPayload extends Payload {
}
